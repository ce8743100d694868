/*
 * Resolves the current user and derives login and messaging flags from it. getIUser prefers the
 * user already held by the security context. Otherwise it rebuilds an authentication from the
 * remembered username, password and stored user info, then populates it through the authentication
 * manager. The other helpers call getIUser, some of them several times per check, and treat null
 * as not logged in.
 */
package com.quanodex.platform.work.utils;

import com.google.gson.reflect.TypeToken;
import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanodex.platform.work.entity.ManagerUser;
import com.quanodex.platform.work.security.AuthenticationUser;
import com.quanodex.platform.work.security.RememberMe;

/**
 * 工具类.
 */
public class AppHelper {
	/**
	 * 获取用户信息.
	 * 
	 * @throws NullPointerException
	 */
	public static final ManagerUser getIUser() throws NullPointerException {

		// The remembered credentials are used only when nothing is authenticated yet. The result
		// is null if no stored user info exists or if populating it throws.
		if (SecurityContextHolder.getContext().getAuthentication() == null) {
			AuthenticationUser authen = new AuthenticationUser(RememberMe.get().getUsername(),
					RememberMe.get().getPasswd());
			authen.setPrincipal(RememberMe.get().getUserInfo(new TypeToken<ManagerUser>(){}));
			if (authen.getPrincipal() == null) {
				return null;
			}
			try {
				AuthenticateManager.get().populateUserInfo(authen);
				return authen.getPrincipal();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return (ManagerUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
		}
	}

	public static boolean imIsCanUse(){
		//判断当前环境是否登录状态
		if(null == getIUser()){
			return false;
		}
		//判断本地账号和密码
		if(StringUtils.isBlank(getIUser().getCcpAccount())||StringUtils.isBlank(getIUser().getCcpPwd())){
			return false;
		}
		return true;
	}
	public static boolean imIsactive(){
      try {

	      if(null == getIUser()){
		      return false;
	      }
		  // Only a status of exactly "0" counts as active. Any exception, such as a null status,
		  // falls through to false.
		  if(getIUser().getCcpStatus().equals("0")){
			  return true;
		  }
		  getIUser().getCcpStatus().equals("1");
	  }catch (Exception e){

	  }
		return false;
	}

	public synchronized static void updateInstitutionPic(){
		ManagerUser user = getIUser();
		if(null == user){
			return;
		}
		String institutionPicCachUrl = RememberMe.get().getInstitutionPicCachUrl();
		String phLanuchViewUrl = user.getPhLanuchViewUrl();
		String institutionPicCachtime = RememberMe.get().getInstitutionPicCachtime();
		String institutionModifyDate = user.getInstitutionModifyDate();
		// A mismatch in either the cached time or the cached url triggers a refresh. For example,
		// with equal times but a new url, the old url's image is evicted from the disk cache and
		// the new url and time are stored, with nulls saved as empty strings.
		if(!institutionPicCachtime.equals(institutionModifyDate) || !institutionPicCachUrl.equals(phLanuchViewUrl)){
			if(!StringUtils.isEmpty(institutionPicCachUrl)){
				ImageLoader.getInstance().getDiskCache().remove(institutionPicCachUrl);
			}
			RememberMe.get().setInstitutionPicCachUrl(StringUtils.nullStrToDefault(phLanuchViewUrl,""));
			RememberMe.get().setInstitutionPicCachtime(StringUtils.nullStrToDefault(institutionModifyDate,""));
		}
	}

}
