package com.ralnoria.common.data.entity;

import java.util.List;

/**
 * A game robot's card in a system notice (the notice's content, JSON): the room, round, time and remark
 * with their colours, the card's two theme colours, and its players (type "1": a standing card with
 * buttons when showButton; "0": a one-line list).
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
    private boolean showButton;
    private String imageUrl;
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

    public boolean isShowButton() {
        return showButton;
    }

    /** The picture a tap on the card previews. */
    public String getImageUrl() {
        return imageUrl;
    }

    public List<userList> getUserList() {
        return userList;
    }

    /** One player: name, ID, score (grade) and its colours, picture, role badge, and the button
     * with the action it starts (buttonEventName: "Profile", "SendPacket", "Transfer", "WebBrowser"). */
    public static class userList {

        private String nickName;
        private String nickNameColor;
        private String id;
        private String idColor;
        private int grade;
        private String winGradeColor;
        private String unWinGradeColor;
        private String avatar;
        private String roleIconUrl;
        private boolean showRole;
        private String buttonText;
        private String buttonTextColor;
        private String buttonBackgroundColor;
        private boolean bindUnid;
        private String unid;
        private String buttonEventName;
        private String buttonEventParameter;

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

        public String getAvatar() {
            return avatar;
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

        public boolean isBindUnid() {
            return bindUnid;
        }

        public String getUnid() {
            return unid;
        }

        public String getButtonEventName() {
            return buttonEventName;
        }

        public String getButtonEventParameter() {
            return buttonEventParameter;
        }
    }
}
