/*
 * Sends a game role's details to the server and reports the outcome to a role listener. submitRole
 * builds a parameter map from the RolesInfo and the channel user id in LoginContants. It then
 * posts the map through SubmitRoleRequest, with roleHandle as the Handler for the reply.
 * roleHandle turns what 9 into result 0 and what 16 into result 1 for the singleton's listener.
 */
package com.meldatec.baselibrary.interfaceevent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meldatec.baselibrary.constant.LoginContants;
import com.meldatec.baselibrary.entity.RolesInfo;
import com.meldatec.baselibrary.event.ISdkRoleListener;
import com.meldatec.baselibrary.http.request.SubmitRoleRequest;

import java.util.HashMap;
import java.util.Map;

public class SubmitRoleEvent {

    private RolesInfo rolesInfo;

    private ISdkRoleListener sdkRoleListener;

    private SubmitRoleEvent() {
    }

    public static SubmitRoleEvent getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setSdkRoleListener(ISdkRoleListener sdkRoleListener) {
        this.sdkRoleListener = sdkRoleListener;
    }

    /**
     * When no listener is set, the result is dropped.
     */
    public void returnRoleResult(int res) {
        if (sdkRoleListener != null) {
            sdkRoleListener.submitResult(res);
        }
    }

    public void submitRole(RolesInfo roleInfo) {
        Map<String, String> parms = new HashMap<String, String>();
        // If any getter throws, for example when roleInfo is null, the exception is printed and
        // the map keeps only the entries added before it. The request is still posted with that
        // partial map.
        try {
            parms.put("channel_uid", LoginContants.getInstance().getChannelUserId()); // 渠道用户ID
            parms.put("server_id", roleInfo.getZoneId()); // 区服ID
            parms.put("server_name", roleInfo.getZoneName());// 区服名称
            parms.put("role_id", roleInfo.getRoleId());// 角色ID
            parms.put("role_name", roleInfo.getRoleName());// 角色名称
            parms.put("level", roleInfo.getLeval()); // 角色等级
            parms.put("vip_level", roleInfo.getVipLevel());// 角色的VIP
            parms.put("balance", roleInfo.getBalance());// 角色的货币数量
            parms.put("submit_type", roleInfo.getSubmitType());// 提交类型
            parms.put("combat_number", roleInfo.getRoleCombat());// 战斗力
            parms.put("role_gender", roleInfo.getRoleGender()); //角色性别
            parms.put("profession", roleInfo.getProfession()); //角色职业名
            parms.put("profession_id", roleInfo.getProfessionId()); //角色职业id
            parms.put("role_create_time", roleInfo.getRoleCreateTime()); //创角时间
        } catch (Exception e) {
            e.printStackTrace();
        }
        SubmitRoleRequest request = new SubmitRoleRequest(roleHandle);
        request.post(parms);

    }

    /**
     * Uses the looper of the thread that first calls getInstance, since that call builds the
     * singleton and this field. Replies are handled on that thread.
     */
    Handler roleHandle = new Handler(Looper.myLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 9:
                    SubmitRoleEvent.getInstance().returnRoleResult(0);
                    break;
                case 16:
                    SubmitRoleEvent.getInstance().returnRoleResult(1);
                    break;
                default:
                    break;
            }

        }
    };

    private static class SingletonHolder {
        private static final SubmitRoleEvent INSTANCE = new SubmitRoleEvent();
    }

    private static class SubmitRoleEventHolder {
        private static final SubmitRoleEvent instance = new SubmitRoleEvent();
    }

}
