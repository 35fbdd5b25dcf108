package com.ralnoria.common.data.entity;

import java.util.List;

/**
 * 机器人游戏卡片（自定义消息 RobotMessage 的 content）：type "1" 竖排玩家列表，"0" 横排；各文字带各自颜色
 */
public class GameRobotDto {

    private String type;
    private String playName;
    private String playNameColor;
    private String roomNo;
    private String roomNoColor;
    private String round;
    private String roundColor;
    private String time;
    private String timeColor;
    private String remark;
    private String remarkColor;
    private String themeTopColor;
    private String themeBottomColor;
    private String imageUrl;
    private String desc;
    private boolean showButton;
    private List<userList> userList;

    public String getType() {
        return type;
    }

    public String getPlayName() {
        return playName;
    }

    public String getPlayNameColor() {
        return playNameColor;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public String getRoomNoColor() {
        return roomNoColor;
    }

    public String getRound() {
        return round;
    }

    public String getRoundColor() {
        return roundColor;
    }

    public String getTime() {
        return time;
    }

    public String getTimeColor() {
        return timeColor;
    }

    public String getRemark() {
        return remark;
    }

    public String getRemarkColor() {
        return remarkColor;
    }

    public String getThemeTopColor() {
        return themeTopColor;
    }

    public String getThemeBottomColor() {
        return themeBottomColor;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isShowButton() {
        return showButton;
    }

    public List<userList> getUserList() {
        return userList;
    }

    /**
     * 一名玩家：头像、昵称、ID、得分，及其按钮（文字、颜色、点击事件 Profile/SendPacket/Transfer/WebBrowser 与参数）
     */
    public static class userList {

        private String unid;
        private boolean bindUnid;
        private String avatar;
        private String nickName;
        private String nickNameColor;
        private String id;
        private String idColor;
        private int grade;
        private String winGradeColor;
        private String unWinGradeColor;
        private String roleIconUrl;
        private boolean showRole;
        private String buttonText;
        private String buttonTextColor;
        private String buttonBackgroundColor;
        private String buttonEventName;
        private String buttonEventParameter;

        public String getUnid() {
            return unid;
        }

        public boolean isBindUnid() {
            return bindUnid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public String getNickNameColor() {
            return nickNameColor;
        }

        public String getId() {
            return id;
        }

        public String getIdColor() {
            return idColor;
        }

        public int getGrade() {
            return grade;
        }

        public String getWinGradeColor() {
            return winGradeColor;
        }

        public String getUnWinGradeColor() {
            return unWinGradeColor;
        }

        public String getRoleIconUrl() {
            return roleIconUrl;
        }

        public boolean isShowRole() {
            return showRole;
        }

        public String getButtonText() {
            return buttonText;
        }

        public String getButtonTextColor() {
            return buttonTextColor;
        }

        public String getButtonBackgroundColor() {
            return buttonBackgroundColor;
        }

        public String getButtonEventName() {
            return buttonEventName;
        }

        public String getButtonEventParameter() {
            return buttonEventParameter;
        }
    }
}
