// Stand-in for the aiqiyou channel's SDK (com.mchsdk, sign-in and billing); no real channel SDK.
package com.mchsdk.open;

public class OrderInfo {
    String productName, productDesc, serverName, gameServerId, roleName, roleId, roleLevel, extendInfo, extraParam;
    /** price in fen */
    int amount;

    public void setProductName(String productName) { this.productName = productName; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public void setAmount(int amount) { this.amount = amount; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setGameServerId(String gameServerId) { this.gameServerId = gameServerId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public void setExtendInfo(String extendInfo) { this.extendInfo = extendInfo; }
    public void setExtra_param(String extraParam) { this.extraParam = extraParam; }
}
