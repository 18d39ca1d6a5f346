/*
 * Holds a game role's profile as eighteen string fields, each starting at "" with a getter and
 * setter. The fields are package-private, so code in the same package can also write them
 * directly. dataNotEmpty requires every one of the eighteen fields to be non-empty and names the
 * first empty one. Unlike GamePropsInfo, it has no numeric checks, and it reuses one list stored
 * on the instance instead of building a new one each call.
 */
package com.meldatec.baselibrary.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class RolesInfo {

    /**
     * Starting at "" means an unset field fails dataNotEmpty by name instead of holding null.
     */
    String roleId = "";

    String roleName = "";

    String balance = "";

    String leval = "";

    String vipLevel = "";

    String zoneId = "";

    String zoneName = "";

    String guildName = "";

    String submitType = "";

    String roleCombat = "";

    String roleGender = "";

    String partyId = "";

    String partyRoleName = "";

    String partyRoleId = "";

    String professionId = "";

    String profession = "";

    String friendList = "";

    String roleCreateTime = "";

    public String getRoleGender() {
        return roleGender;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getFriendList() {
        return friendList;
    }

    public void setFriendList(String friendList) {
        this.friendList = friendList;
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

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getLeval() {
        return leval;
    }

    public void setLeval(String leval) {
        this.leval = leval;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public String getSubmitType() {
        return submitType;
    }

    public void setSubmitType(String submitType) {
        this.submitType = submitType;
    }

    public String getRoleCombat() {
        return roleCombat;
    }

    public void setRoleCombat(String roleCombat) {
        this.roleCombat = roleCombat;
    }


    /**
     * Same text as GamePropsInfo.NOTEMPTY; dataNotEmpty returns it only when every field is
     * non-empty.
     */
    public static final String NOTEMPTY = "XGDataNotEmpty";

    /**
     * Adds every field to the shared list in a fixed order and returns "<name>不能为空" for the first
     * empty one. For example, roleId "1001" with roleName "" gives "roleName不能为空". Null counts as
     * empty. Values are only tested for presence, so a balance of "0" passes.
     */
    public String dataNotEmpty() {
        String result = NOTEMPTY;
        // The list is an instance field. Without clearing it, a second call would append 18 new
        // entries after the old ones, and the loop would test the stale values from the first call
        // before the current ones.
        list.clear();
        list.add(new Info("roleId", roleId));
        list.add(new Info("roleName", roleName));
        list.add(new Info("balance", balance));
        list.add(new Info("leval", leval));
        list.add(new Info("vipLevel", vipLevel));
        list.add(new Info("zoneId", zoneId));
        list.add(new Info("zoneName", zoneName));
        list.add(new Info("guildName", guildName));
        list.add(new Info("submitType", submitType));
        list.add(new Info("roleCombat", roleCombat));
        list.add(new Info("roleGender", roleGender));
        list.add(new Info("partyId", partyId));
        list.add(new Info("partyRoleName", partyRoleName));
        list.add(new Info("partyRoleId", partyRoleId));
        list.add(new Info("professionId", professionId));
        list.add(new Info("profession", profession));
        list.add(new Info("friendList", friendList));
        list.add(new Info("roleCreateTime", roleCreateTime));


            // Stops at the first empty value, so only one missing field is reported per call.
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.isEmpty(list.get(i).value)) {
                    return list.get(i).name + "不能为空";
                }
            }


        return result;
    }

    /**
     * Declared after the method, but Java runs field initializers during construction, so the list
     * exists before dataNotEmpty can be called.
     */
    List<Info> list = new ArrayList<>();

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
