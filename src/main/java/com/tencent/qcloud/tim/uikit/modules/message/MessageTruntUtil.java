/*
 * Parses JSON strings into MessageCustom, ApplyGroupMessage, CustomSystemNoticeMessage and
 * MessageSendFailDto with Gson. Each method builds a fresh Gson, parses the string and returns
 * null on any exception. Gson also returns null for a null input, so callers cannot tell bad JSON
 * from absent input and must null-check every result.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import com.google.gson.Gson;
import com.ralnoria.common.message.MessageSendFailDto;

public class MessageTruntUtil {
    /**
     * A JSON value of the wrong shape, such as an array where an object is expected, makes
     * fromJson throw JsonSyntaxException, and this method returns null for it.
     */
    public static MessageCustom getMessageCuston(String str){
        try {
            Gson gson = new Gson();
            MessageCustom messageCustom = gson.fromJson(str, MessageCustom.class);
            return  messageCustom;
        }catch (Exception exception){
            return null;
        }
    }

    public static ApplyGroupMessage getApplyGroupMessage(String str){
        try {
            Gson gson = new Gson();
             ApplyGroupMessage applyGroupMessage = gson.fromJson(str,  ApplyGroupMessage.class);
            return  applyGroupMessage;
        }catch (Exception exception){
            return null;
        }
    }


    public static CustomSystemNoticeMessage getCustomSystemNoticeMessage(String str){
        try {
            Gson gson = new Gson();
            CustomSystemNoticeMessage customSystemNoticeMessage = gson.fromJson(str,  CustomSystemNoticeMessage.class);
            return  customSystemNoticeMessage;
        }catch (Exception exception){
            return null;
        }
    }

    public static MessageSendFailDto getMessageSendFailDto(String str){
        try {
            Gson gson = new Gson();
            MessageSendFailDto messageSendFailDto = gson.fromJson(str,  MessageSendFailDto.class);
            return  messageSendFailDto;
        }catch (Exception exception){
            return null;
        }
    }


}
