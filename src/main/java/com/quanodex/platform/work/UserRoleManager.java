/*
 * Answers whether the signed-in user, read from AppHelper.getIUser() on each call, may use a
 * feature. It uses two kinds of check. hasPermission tests membership in the user's role-code
 * collection, and the menu checks scan the user's menu list for an entry whose id equals a
 * PriorityMenuList key. With no user, the role checks and isH5Workbench return false silently,
 * while the other menu checks also show a toast asking the user to log in again. Nothing is
 * cached, so every answer reflects whichever user AppHelper holds at that moment.
 */
package com.quanodex.platform.work;

import android.text.TextUtils;

import com.prileria.android.utils.CollectionUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.entity.ManagerUser;
import com.quanodex.platform.work.entity.MenuItemEntity;
import com.quanodex.platform.work.entity.PriorityMenuList;
import com.quanodex.platform.work.utils.AppHelper;

public class UserRoleManager {



    private static UserRoleManager manager;

    /**
     * Created on the first call, with a second null check inside the lock so that two racing
     * threads still produce one instance; the manager holds no state.
     */
    public static UserRoleManager getIns(){
        if(manager==null){
            synchronized (UserRoleManager.class){
                if(manager==null){
                    manager=new UserRoleManager();
                }
            }
        }
        return manager;
    }

    /**
     * Returns false when there is no user or the role-code collection is null or empty; otherwise
     * the result is that collection's contains test for the given code.
     */
    private boolean hasPermission(String permissionName){
        if(AppHelper.getIUser()!=null
                && !CollectionUtils.isEmpty(AppHelper.getIUser().getRoleCode())
                && AppHelper.getIUser().getRoleCode().contains(permissionName)){
            return true;
        }
        return false;
    }
    /**
     *客户详情权限
     */
    public boolean hasCusDetailPermission(){
        return hasPermission("cusDetailApp");
    }
    /**
     *客户跟进记录
     */
    public boolean hasCusFollowRecordAppPermission(){
        return hasPermission("cusFollowRecordApp");
    }
    /**
     *新单合同
     */
    public boolean hasCusNewContractAppPermission(){
        return hasPermission("cusNewContractApp");
    }

    /**
     * 新增跟进
     */
    public  boolean hasCusFollowUpAppPermission(){

        return hasPermission("cusFollowUpApp");
    }
    /**
     *编辑个人信息
     */
    public boolean hasCusEditInfoAppPermission(){
        return hasPermission("cusEditInfoApp");
    }
    /**
     *新增联系人
     */
    public boolean hasCusContactAppPermission(){
        return hasPermission("cusContactApp");
    }
    /**
     *新增客户
     */
    public boolean hasCusAddAppPermission(){
        // The code checked is saveCustomerApp, which does not follow the cus prefix used by the
        // neighbouring checks.
        return hasPermission("saveCustomerApp");
    }

    /**
     *学员详情
     */
    public boolean hasStudentDetailInfoPermission(){
        return hasPermission("studentDetailInfoApp");
    }


    /**
     * Same role-code test as above, using the code studentPhoneCallApp.
     */
    public boolean hasStudentPhoneCallPermission(){
        return hasPermission("studentPhoneCallApp");
    }

    public boolean hasWeChatCommunicatePermission(){
        return hasPermission("wechatCommunicate");
    }

    /**
     * 授权说明：有此权限，则拥有查看报表管理的权限
     *         通过个人中心获取系统的操作菜单中 reportApp 项的跳转地址是否为空来判断
     *         是：没有；否：有
     */
    public boolean hasReportPermission(){
        ManagerUser iUser = AppHelper.getIUser();
        if(iUser==null){
            ToastUtil.showMessage("报表管理权限判断失败，请退出后重新登录App");
            return false;
        }
        // Each menu item is cast to MenuItemEntity, so the list must hold only that type. The
        // first item whose id equals the reportApp key decides: a non-empty rurl grants access. An
        // entry with an empty rurl therefore returns false even though it exists, and later items
        // with the same id are never checked.
        for(int i = 0;i<(iUser.getMenuList()==null ? 0 : AppHelper.getIUser().getMenuList().size());i++){
            MenuItemEntity menuItemEntity = (MenuItemEntity) AppHelper.getIUser().getMenuList().get(i);
            String key = menuItemEntity.getId();
            if(PriorityMenuList.reportApp.key.equals(key)){
                String longType = menuItemEntity.getRurl();//跳转的url地址
                return !TextUtils.isEmpty(longType);
            }
        }
        return false;
    }
    /**
     * 功能：学小邦 首页入口的权限
     * 授权说明： 有此权限，则拥有学小邦的权限
     *         通过个人中心获取系统的操作菜单返回的数据中是否包含 AppXxb 对应 id 的数据来判断
     *         是：有；否：没有
     */
    public boolean hasXXBPermission(){
        ManagerUser iUser = AppHelper.getIUser();
        if(iUser==null){
            ToastUtil.showMessage("学小邦权限判断失败，请退出后重新登录App");
            return false;
        }
        // Only presence matters here: any item whose id equals the AppXxb key grants access,
        // whatever its rurl.
        for(int i = 0;i<(iUser.getMenuList()==null ? 0 : AppHelper.getIUser().getMenuList().size());i++){
            MenuItemEntity menuItemEntity = (MenuItemEntity) AppHelper.getIUser().getMenuList().get(i);
            String key = menuItemEntity.getId();
            if(PriorityMenuList.AppXxb.key.equals(key)){
                return true;
            }
        }
        return false;
    }

    /**
     * 功能：消息中心 首页入口的权限
     * 授权说明： 有此权限，则拥有消息中心的权限
     *         通过个人中心获取系统的操作菜单返回的数据中是否包含 AppMessage 对应 id 的数据来判断
     *         是：有；否：没有
     */
    public boolean hasMessagePermission(){
        ManagerUser iUser = AppHelper.getIUser();
        if(iUser==null){
            ToastUtil.showMessage("消息中心权限判断失败，请退出后重新登录App");
            return false;
        }
        // Same presence test, using the AppMessage key.
        for(int i = 0;i<(iUser.getMenuList()==null ? 0 : AppHelper.getIUser().getMenuList().size());i++){
            MenuItemEntity menuItemEntity = (MenuItemEntity) AppHelper.getIUser().getMenuList().get(i);
            String key = menuItemEntity.getId();
            if(PriorityMenuList.AppMessage.key.equals(key)){
                return true;
            }
        }
        return false;
    }
    /**
     * 功能：个人中心 首页入口的权限
     * 授权说明： 有此权限，则拥有个人中心的权限
     *         通过个人中心获取系统的操作菜单返回的数据中是否包含 AppMine 对应 id 的数据来判断
     *         是：有；否：没有
     */
    public boolean hasMinePermission(){
        ManagerUser iUser = AppHelper.getIUser();
        if(iUser==null){
            ToastUtil.showMessage("个人中心权限判断失败，请退出后重新登录App");
            return false;
        }
        // Same presence test, using the AppMine key.
        for(int i = 0;i<(iUser.getMenuList()==null ? 0 : AppHelper.getIUser().getMenuList().size());i++){
            MenuItemEntity menuItemEntity = (MenuItemEntity) AppHelper.getIUser().getMenuList().get(i);
            String key = menuItemEntity.getId();
            if(PriorityMenuList.AppMine.key.equals(key)){
                return true;
            }
        }
        return false;
    }
    /**
     * 功能：工作台首页入口的权限
     * 授权说明： 有此权限，则拥有工作台的权限
     *         通过个人中心获取系统的操作菜单返回的数据中是否包含 AppWorkbench 对应 id 的数据来判断
     *         是：有；否：没有
     */
    public boolean hasWorkbenchPermission(){
        ManagerUser iUser = AppHelper.getIUser();
        if(iUser==null){
            ToastUtil.showMessage("工作台权限判断失败，请退出后重新登录App");
            return false;
        }
        // Same presence test, using the AppWorkbench key; whether that page is H5 is decided
        // separately by isH5Workbench.
        for(int i = 0;i<(iUser.getMenuList()==null ? 0 : AppHelper.getIUser().getMenuList().size());i++){
            MenuItemEntity menuItemEntity = (MenuItemEntity) AppHelper.getIUser().getMenuList().get(i);
            String key = menuItemEntity.getId();
            if(PriorityMenuList.AppWorkbench.key.equals(key)){
                return true;
            }
        }
        return false;
    }


    /**
     * 工作台是否为H5页面：菜单中 AppWorkbench 项的 rtag 非空(rtag 非空表示H5页面)
     */
    public boolean isH5Workbench(){
        ManagerUser iUser = AppHelper.getIUser();
        // Unlike the checks above, a missing user or menu list returns false with no toast. The
        // first AppWorkbench item decides, using rtag rather than rurl.
        for(int i = 0;i<(iUser==null || iUser.getMenuList()==null ? 0 : iUser.getMenuList().size());i++){
            MenuItemEntity menuItemEntity = (MenuItemEntity) iUser.getMenuList().get(i);
            if(PriorityMenuList.AppWorkbench.key.equals(menuItemEntity.getId())){
                return !TextUtils.isEmpty(menuItemEntity.getRtag());
            }
        }
        return false;
    }

    /**
     * 功能：格式化客户 权限
     * 授权说明： 通过用户的角色编码中是否包含 formatStudentContactApp 来判断
     *         是：有；否：没有
     */
    public boolean hasFormatStudentContactPermission(){
        // Role-code test through hasPermission, so a missing user returns false with no toast.
        return hasPermission("formatStudentContactApp");
    }
    /**
     * 功能：学员列表 更多 权限
     * 授权说明： 通过用户的角色编码中是否包含 studentListMoreApp 来判断
     *         是：有；否：没有
     */
    public boolean hasStudentListMorePermission(){
        return hasPermission("studentListMoreApp");
    }
}
