package com.quanodex.platform.work.entity;

import java.util.List;

/**
 * 登录用户: staffPhoneLogin 的应答, 也缓存在 RememberMe 中
 */
public class ManagerUser {

    private String token;
    private List<MenuItemEntity> menuList;
    private List<String> roleCode;
    private String[] userRoleCode;
    private String mobileUserId;
    private String userId;
    private String account;
    private String contact;
    private String name;
    private String sex;
    private String roleName;
    private String organizationId;
    private String currentManagedOrgName;
    private String institutionId;
    private String institutionStr;
    private String institutionName;
    private String institutionStyle;
    private String institutionModifyDate;
    private String phLanuchViewUrl;
    private String ccpAccount;
    private String ccpPwd;
    private String ccpStatus;

    public String getToken() {
        return token;
    }

    public List<MenuItemEntity> getMenuList() {
        return menuList;
    }

    public List<String> getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(List<String> roleCode) {
        this.roleCode = roleCode;
    }

    public String[] getUserRoleCode() {
        return userRoleCode;
    }

    public String getMobileUserId() {
        return mobileUserId;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccount() {
        return account;
    }

    public String getContact() {
        return contact;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getCurrentManagedOrgName() {
        return currentManagedOrgName;
    }

    public String getInstitutionId() {
        return institutionId;
    }

    public String getInstitutionStr() {
        return institutionStr;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public String getInstitutionStyle() {
        return institutionStyle;
    }

    public String getInstitutionModifyDate() {
        return institutionModifyDate;
    }

    public String getPhLanuchViewUrl() {
        return phLanuchViewUrl;
    }

    public String getCcpAccount() {
        return ccpAccount;
    }

    public String getCcpPwd() {
        return ccpPwd;
    }

    public String getCcpStatus() {
        return ccpStatus;
    }
}
