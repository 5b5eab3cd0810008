/*
 * Starts an Efun payment. It reads pay type, role, server, product and amount strings from
 * params[0], combines them with the manager's stored userId and hands an EfunPayEntity with a
 * PayCallback to EfunSDK. The game callback in params[1] hears the result only through
 * PayCallback; if a field is missing, the exception is logged and neither the payment nor any
 * callback happens.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.util.Log;

import com.efun.sdk.entrance.EfunSDK;
import com.efun.sdk.entrance.constant.EfunPayType;
import com.efun.sdk.entrance.entity.EfunPayEntity;

import org.json.JSONObject;

/**
 * Efun支付
 */
final class PayTask implements Runnable {

    PayTask(final ZenvovoCustomManagerImpl manager, final Object[] params, final Activity ctx) {
        this.manager=manager;
        this.params=params;
        this.ctx=ctx;

    }



    @Override
    public void run() {
        try {
            JSONObject parmes = (JSONObject) params[0];
            final IZenvovoCallBack callBack = (IZenvovoCallBack) params[1];
            // pay_type must exactly match an EfunPayType constant name. Enum.valueOf is
            // case-sensitive and throws IllegalArgumentException otherwise, which ends in the
            // catch.
            EfunPayType payType = EfunPayType.valueOf(parmes.getString("pay_type"));//支付类型

            String userId = ZenvovoCustomManagerImpl.getInstance().userId;//游戏内部Id
            String serverno = parmes.getString("serverno");//服务器编号
            String roolId = parmes.getString("role_id");//角色ID
            String roolname = parmes.getString("role_name");//角色名称
            String roolLevel = parmes.getString("role_level");//角色等级
            String remark = parmes.getString("remark");//透传参数
            String productId = parmes.getString("product_id");//商品id
            // Both amounts stay as strings and are passed through unparsed, so the format the
            // caller sends is the format the SDK receives.
            String money=parmes.getString("pay_stone");//订单获得钻石
            String pay_money=parmes.getString("pay_money");//花费的真实货币

            EfunPayEntity payEntity = new EfunPayEntity(payType, userId,
                    serverno, roolId,roolname,roolLevel, remark,
                    productId, money,
                    pay_money,new PayCallback(this, callBack));
            EfunSDK.getInstance().efunPay(ctx, payEntity);
        } catch (Exception e) {
            Log.e(manager.TAG, e.toString());
        }

    }
    final ZenvovoCustomManagerImpl manager;
    final Object[] params;
    final Activity ctx;
}
