/*
 * Describes one props purchase request: props, role and server data, an order id, an extend field,
 * a price in cents and a callback URL. Setters for VIP level, balance and party name also write
 * the new value to the debug log. dataNotEmpty checks the request before use, returning NOTEMPTY
 * on success or a message naming the first problem. Every field but payCallbackUrl starts with a
 * value, so an unset string field fails as empty rather than null.
 */
package com.meldatec.baselibrary.entity;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GamePropsInfo {
    private String serverId="";
    private String propsId="";   //道具ID

    private String propsName="";

    /**
     * Price in cents; it starts at 0, so a price never set makes dataNotEmpty fail on its first
     * check.
     */
    private int propsPrice=0;

    /**
     * Defaults to 1, so a caller who never sets a quantity still passes the propsNumber check.
     */
    private int propsNumber=1;

    private String propsDesc="";

    private String roleId="";    //角色Id

    private String roleName="";   //角色名称

    private String roleLevel="";       //玩家等级

    private String serverName="";     //服务器

    private String extend="";    //扩展字段

    private String gameOrderId="";   //游戏订单号

    private String roleVipLevel="";

    private String roleBalance="";

    private String partyName="";

    /**
     * Not checked by dataNotEmpty; toString prints it inside quotes even though it is an int.
     */
    private int count=0;

    /**
     * The only field without an initializer, so it stays null until set, and neither dataNotEmpty
     * nor toString reads it.
     */
    private String payCallbackUrl;

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
        // String.valueOf turns a null argument into the text "null", so the log call always gets a
        // non-null message.
        Log.d("xigu===roleVipLevel:",String.valueOf(roleVipLevel));
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
        Log.d("xigu===roleBalance:",String.valueOf(roleBalance));
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
        Log.d("xigu===partyName:",String.valueOf(partyName));
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getPropsName() {
        return propsName;
    }

    public void setPropsName(String propsName) {
        this.propsName = propsName;
    }


    public int getPropsPrice() {
        return propsPrice;
    }

    // 价格以分存储，转换为元
    public String getPropsPriceAtYuan() {
        // For example, 650 gives 6.5, printed with two decimals as "6.50", and 5 gives "0.05",
        // with a decimal point whatever the device's locale.
        float result = (float) (propsPrice * 0.01);

        return String.format(Locale.US, "%.2f", result);
    }

    public void setPropsPrice(int propsPrice) {
        this.propsPrice = propsPrice;
    }

    public int getPropsNumber() {
        return propsNumber;
    }

    public void setPropsNumber(int propsNumber) {
        this.propsNumber = propsNumber;
    }

    public String getServerId() {

        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getPropsId() {
        return propsId;
    }

    public void setPropsId(String propsId) {
        this.propsId = propsId;
    }

    public String getPropsDesc() {
        return propsDesc;
    }

    public void setPropsDesc(String propsDesc) {
        this.propsDesc = propsDesc;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }


    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getPayCallbackUrl() {
        return payCallbackUrl;
    }

    public void setPayCallbackUrl(String payCallbackUrl) {
        this.payCallbackUrl = payCallbackUrl;
    }

    /**
     * Labels serverName as gameServer and serverId as zoneId, and leaves out propsId, roleId,
     * roleName, roleLevel, gameOrderId and payCallbackUrl, so those never appear in this text.
     */
    @Override
    public String toString() {
        return "GamePropsInfo{" +

                ", extend='" + extend + '\'' +
                ", gameServer='" + serverName + '\'' +

                ", propsName='" + propsName + '\'' +
                ", propsDesc='" + propsDesc + '\'' +
                ", propsPrice=" + propsPrice +
                ", propsNumber=" + propsNumber +
                ", zoneId='" + serverId + '\'' +
                ", roleVipLevel='" + roleVipLevel + '\'' +
                ", roleBalance='" + roleBalance + '\'' +
                ", partyName='" + partyName + '\'' +
                ", count='" + count + '\'' +

                '}';
    }


    /**
     * dataNotEmpty returns exactly this string when every check passes; any other return value is
     * an error message.
     */
    public static final String NOTEMPTY = "XGDataNotEmpty";

    /**
     * Checks the price first, then the quantity, then eight string fields in list order, and
     * reports only the first failure. For example, price 0 returns the price message even if every
     * string is empty, while price 600, number 1 and serverId "" returns "serverId不能为空".
     * TextUtils.isEmpty treats null as empty too. propsId, roleLevel, roleVipLevel, roleBalance
     * and partyName are not checked.
     */
    public String dataNotEmpty() {
        String result = NOTEMPTY;

        // Built fresh on each call from the current field values, so the check sees whatever the
        // setters last stored.
        List<Info> list = new ArrayList<>();
        list.clear();
        list.add(new Info("serverId",serverId));
        list.add(new Info("propsName",propsName));
        list.add(new Info("propsDesc",propsDesc));
        list.add(new Info("roleId",roleId));
        list.add(new Info("roleName",roleName));
        list.add(new Info("serverName",serverName));
        list.add(new Info("extend",extend));
        list.add(new Info("gameOrderId",gameOrderId));


        // The numeric checks run before any string check, so a bad price or quantity hides any
        // empty string fields.
        if (propsPrice <= 0) {
            result = "propsPrice赋值必须大于0";
        } else if (propsNumber <= 0) {
            result = "propsNumber赋值必须大于0";
        } else {

            // Returns at the first empty value, so fields later in the list are not reported until
            // the earlier ones are filled.
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.isEmpty(list.get(i).value)) {
                    return list.get(i).name + "不能为空";
                }
            }
        }

        return result;
    }

    /**
     * Pairs a field's name, used in the error message, with its value.
     */
    private class Info {
        String name = "";
        String value = "";

        Info(String k, String v) {
            this.name = k;
            this.value = v;
        }
    }


    private class KeyValuePair {
        String name = "";
        String value = "";

        KeyValuePair(String k, String v) {
            this.name = k;
            this.value = v;
        }
    }

}
