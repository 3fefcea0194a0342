/*
 * Receives four app broadcast actions on the application context and passes each one, in add
 * order, to every registered MessageListener. A caller gets the single instance from getInstance,
 * calls register once to start receiving, and adds listeners with addMessageListener. Broadcasts
 * that arrive before any listener is added are logged and dropped. onReceive picks the listener
 * method by action and passes the intent's extras through unchanged.
 */
package com.dalbenix.screen.lock.screen.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class MessageHandleHelper extends BroadcastReceiver {


    private IntentFilter filter;
    /**
     * Created on the first getInstance call; the private constructor leaves getInstance as the
     * only way to obtain one.
     */
    private static MessageHandleHelper instance;

    private List<MessageListener> listeners;

    public static MessageHandleHelper getInstance() {
        if(instance == null){
            instance = new MessageHandleHelper();
        }
        return instance;
    }
    private MessageHandleHelper(){
    }


    /**
     * Makes register idempotent: after the first call the receiver is not registered a second
     * time.
     */
    private boolean registered = false;
    public void register(){
        if(!registered) {
            filter = new IntentFilter("com.dalbenix.screen.lock.un.lock");
            filter.addAction("action_brightness_change");
            filter.addAction("action_refresh_weather");
            filter.addAction("action_track");
            AppHelper.getContext().registerReceiver(this,filter);
            registered = true;
            Logger.log("MessageHandleHelper register");
        }
    }

    /**
     * There is no duplicate check, so a listener added twice receives every callback twice.
     */
    public void addMessageListener(MessageListener messageReceiver){
        if(listeners == null){
            listeners = new ArrayList<>();
        }
        listeners.add(messageReceiver);

        Logger.log("MessageHandleHelper addMessageListener ： "+messageReceiver.getClass().getSimpleName());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The log prints the four checks as booleans, for example "false, false, true, true" for a
        // valid intent that arrives before any listener was added.
        if(intent == null || TextUtils.isEmpty(intent.getAction()) || listeners == null ||listeners.isEmpty()){
            Logger.log("onReceive : "+(intent == null)+", "+(intent == null || TextUtils.isEmpty(intent.getAction()))+", "+(listeners == null)+", "+(listeners == null || listeners.isEmpty()));
            return;
        }
        String action = intent.getAction();
        Logger.log("onReceive : "+action);
        if("com.dalbenix.screen.lock.un.lock".equals(action)){
            // Absent string or parcelable extras come back as null and are handed to listeners as
            // null.
            String unLockType = intent.getStringExtra("data_launcher");
            String behavior = intent.getStringExtra("data_behavior");
            Intent unLockIntent = intent.getParcelableExtra("data_unlock_intent");
            intent.getStringExtra("data_package");
            for (MessageListener listener : listeners
                 ) {
                listener.onUnlock(unLockType,behavior,unLockIntent);
                Logger.log("MessageHandleHelper unLockMessage ： "+listener.getClass().getSimpleName());
            }
        }else if("action_brightness_change".equals(action)){
            // A missing brightness extra defaults to 0.
            float value = intent.getFloatExtra("data_brightness_value",0);
            for (MessageListener listener : listeners
                 ) {
                listener.onBrightnessChange(value);
                Logger.log("MessageHandleHelper onBrightnessChange ： "+listener.getClass().getSimpleName());
            }
        }else if("action_track".equals(action)){
            String type = intent.getStringExtra("data_track_type");
            String event = intent.getStringExtra("data_track_event");
            for (MessageListener listener : listeners
                 ) {
                listener.onTrack(type,event);
            }
        } else if("action_refresh_weather".equals(action)){
            for (MessageListener listener : listeners
                 ) {
                listener.onRefreshWeather();
            }
        }
    }

    /**
     * Listeners must implement all four callbacks. They run on the main thread, since register
     * passes no handler.
     */
    public interface MessageListener{
        void onRefreshWeather();
        void onBrightnessChange(float value);
        void onTrack(String type,String event);
        void onUnlock(String type, String behavior, Intent unlockIntent);
    }
}
