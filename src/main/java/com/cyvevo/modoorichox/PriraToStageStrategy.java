/*
 * Connects an SDK stage strategy to Unity. It syncs the stage list, claims stage missions and
 * requests withdrawals, and sends each result to Unity as a named message that carries the list as
 * serialized by ListToJson. Init creates the strategy only when the SDK already has a user ID, so
 * login must come before Init; otherwise the strategy stays null and every later method just logs.
 * DoMission and Withdraw check the user ID again when called. Sync posts its message to the UI
 * thread, while the other callbacks call Unity directly.
 */
package com.cyvevo.modoorichox;

import android.text.TextUtils;
import android.util.Log;

import com.prirato.sdk.ROXStageStrategy;
import com.prirato.sdk.PriraTo;
import com.prirato.sdk.mission.ResultCallback;
import com.prirato.sdk.mission.bean.StageItem;
import com.prirato.sdk.mission.bean.WithdrawInfo;

import java.util.List;

public class PriraToStageStrategy {
    private static final String TAG = "【StageStrategy】";
    /**
     * Null until Init runs with a non-empty user ID; HasStage checks it before every use.
     */
    private static ROXStageStrategy mStageStrategy = null;

    public static void Init(){
        if (!TextUtils.isEmpty(PriraTo.getUserId())) {
            mStageStrategy = ROXStageStrategy.getInstance(Constants.STRATEGY_ID);  //阶段梯度策略ID
            // Init syncs at once, so Unity receives a first "StageStrategyUpdate" as soon as the
            // list arrives.
            Sync();
        } else {
            Log.d(TAG,"用户ID为空，请先登录");
        }
    }

    /**
     * 清除阶段梯度策略的所有数据
     */
    public static void clearStageData(){
        if(HasStage()) {
            mStageStrategy.clearStageData();
        }
    }
    /**
     * 同步阶段列表，成功后回调Unity
     */
    public static void Sync(){
        if(HasStage()) {
            // Only a successful call with a non-null list reaches Unity. A null list or onFailed
            // is only logged, so Unity gets no failure message from Sync.
            mStageStrategy.syncList(new ResultCallback<List<StageItem>>() {
                @Override
                public void onSuccess(final List<StageItem> response) {
                    if (response != null) {
                        Log.d(TAG,"获取进度成功");
                        PriraToActivity.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PriraToCallBack.callUnity("StageStrategyUpdate", ListToJson(response));
                            }
                        });
                    } else {
                        Log.d(TAG,"获取进度失败");
                    }
                }

                @Override
                public void onFailed(int code, String reason) {
                    Log.d(TAG,"获取进度失败");
                    Log.d(TAG,"the code is :  " + code + " and reason is:  " + reason);

                }
            });
        }
    }

    /**
     * 有无阶段梯度策略
     */
    private static boolean HasStage() {
        if (mStageStrategy != null) {
            return true;
        } else {
            Log.e(TAG, "Stage is null");
            return false;
        }

    }

    /**
     * Returns null when Init has not created the strategy, and ListToJson turns that into "[]".
     */
    public static List<StageItem> GetList(){
        List<StageItem> list;
        if(HasStage()){
            list = mStageStrategy.getList();
        }
        else{
            list = null;
        }
        return  list;
    }

    public static String GetListJson(){
        return ListToJson(GetList());
    }

    /**
     * Builds a JSON-like array by string concatenation, with single quotes around every key and
     * value, numbers included. A null or empty list gives "[]", and two items give
     * "[{...},{...}]".
     */
    public static String ListToJson(List<StageItem> list){
        String json = "[";
        int i = 0;
        if(list != null) {
            for (StageItem item : list) {
                ++i;
                json += "{'Sequence':'" + item.getSequence() + "','ID':'" + item.getId() + "','Title':'" + item.getTitle() + "','WithdrawType':'"
                        + item.getWithdrawType() + "','PreCondition':'" + item.getPreCondition() + "','TargetDegree':'"
                        + item.getTargetDegree()
                        + "','Detail':'" + item.getDetail() + "','Percent':'" + item.getPercent()
                        + "','Status':'" + GetItemStatus(item.getWithdrawStatus())
                        + "'}";
                // i counts the items written so far, so a comma follows every item but the last.
                // For example, with three items, commas follow i=1 and i=2 but not i=3.
                if (i < list.size()) {
                    json += ",";
                }
            }
        }
        else{
            Log.e(TAG,"List is null");
        }
        json += "]";
        return json;
    }

    public static void DoMission(String id, String sequence){
        if(HasStage()) {
            if (!TextUtils.isEmpty(PriraTo.getUserId())) {
                // Every path answers Unity: a non-null list gives DoMissionSuccess, and a null
                // list gives DoMissionFail with an empty string. onFailed gives DoMissionFail with
                // the SDK's reason.
                mStageStrategy.doMission(id, sequence, -1.0, new ResultCallback<List<StageItem>>() {
                    @Override
                    public void onSuccess(final List<StageItem> response) {
                        if (response != null) {
                            Log.d(TAG,"领取任务成功");
                            PriraToCallBack.callUnity("DoMissionSuccess", ListToJson(response));
                        } else {
                            Log.d(TAG,"领取任务失败");
                            PriraToCallBack.callUnity("DoMissionFail", "");
                        }
                    }

                    @Override
                    public void onFailed(int code, String reason) {
                        Log.d(TAG,"领取任务失败");
                        Log.d(TAG,"the code is :  " + code + " and reason is:  " + reason);
                        PriraToCallBack.callUnity("DoMissionFail", reason);
                    }
                });
            } else {
                Log.d(TAG,"用户ID为空，请先登录");
                // Unlike Withdraw, a missing user ID is reported to Unity here as DoMissionFail
                // with the same message that is logged.
                PriraToCallBack.callUnity("DoMissionFail", "用户ID为空，请先登录");
            }
        }
    }

    public static void Withdraw(String id, int level) {
        if(HasStage()) {
            if (!TextUtils.isEmpty(PriraTo.getUserId())) {
                // Only the stage item ID and the grade come from the caller. payMark is fixed to
                // "Test", and the comment, user identity fields and channel are all null.
                WithdrawInfo withdrawInfo = new WithdrawInfo.Builder()
                        .stageItemId(id)
                        .grade(level)
                        .payMark("Test")
                        .comment(null)
                        .userRealName(null)
                        .userIDCard(null)
                        .userPhoneNumber(null)
                        .withdrawChannel(null)
                        .build();
                mStageStrategy.withdraw(withdrawInfo, new ResultCallback<List<StageItem>>() {
                    @Override
                    public void onSuccess(List<StageItem> response) {
                        Log.d(TAG,"提现成功");
                        // The response is passed on without a null check; a null list serializes
                        // to "[]".
                        PriraToCallBack.callUnity("WithdrawSuccess", ListToJson(response));
                    }

                    @Override
                    public void onFailed(int code, String reason) {
                        Log.d(TAG,"提现失败");
                        Log.d(TAG,"the code is :  " + code + " and reason is:  " + reason);
                        PriraToCallBack.callUnity("WithdrawFail", reason);
                    }
                });
            } else {
                // No Unity message is sent here, so a Withdraw made before login gets no reply.
                Log.d(TAG,"用户ID为空，请先登录");
            }
        }
    }

    /**
     * Maps the SDK withdraw status constants to their names for the JSON Status field; any other
     * value gives an empty string.
     */
    public static String GetItemStatus(int status) {
        if (status == StageItem.WITHDRAW_STATUS_SUCCESS) {
            return "WITHDRAW_STATUS_SUCCESS";
        }
        else if(status == StageItem.WITHDRAW_STATUS_REFUSED)
        {
            return "WITHDRAW_STATUS_REFUSED";
        }
        else if(status == StageItem.WITHDRAW_STATUS_PROCESSING)
        {
            return "WITHDRAW_STATUS_PROCESSING";
        }
        else if(status == StageItem.WITHDRAW_STATUS_FAIL)
        {
            return "WITHDRAW_STATUS_FAIL";
        }
        else if(status == StageItem.WITHDRAW_STATUS_NO)
        {
            return "WITHDRAW_STATUS_NO";
        }
        return "";
    }

}
