/*
 * Holds a titled section with a manager button, an add button, their visibility flags and link
 * URLs, and a list of entries; the JSON sample above shows the matching field names. Accessors
 * store and return values as given, with no copying or checks.
 */
package com.dormeren.data.response;

import java.io.Serializable;
import java.util.List;

/**
 * {
 * "title": "我的收藏",
 * "managerButtonVisible": true,
 * "managerButtonLinkUrl": "",
 * "addButtonVisible": true,
 * "addButtonLinkUrl": "",
 * "list": []
 * }
 */
public class FavoriteBean implements Serializable {
    private String title;
    private boolean managerButtonVisible;
    private String managerButtonLinkUrl;
    private boolean addButtonVisible;
    private String addButtonLinkUrl;
    /**
     * Because the class is Serializable, serializing it succeeds only if the List implementation
     * and each ListBean element are serializable too. getList returns this same list reference, so
     * changes made through it alter this object.
     */
    private List<ListBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isManagerButtonVisible() {
        return managerButtonVisible;
    }

    public void setManagerButtonVisible(boolean managerButtonVisible) {
        this.managerButtonVisible = managerButtonVisible;
    }

    public String getManagerButtonLinkUrl() {
        return managerButtonLinkUrl;
    }

    public void setManagerButtonLinkUrl(String managerButtonLinkUrl) {
        this.managerButtonLinkUrl = managerButtonLinkUrl;
    }

    public boolean isAddButtonVisible() {
        return addButtonVisible;
    }

    public void setAddButtonVisible(boolean addButtonVisible) {
        this.addButtonVisible = addButtonVisible;
    }

    public String getAddButtonLinkUrl() {
        return addButtonLinkUrl;
    }

    public void setAddButtonLinkUrl(String addButtonLinkUrl) {
        this.addButtonLinkUrl = addButtonLinkUrl;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }
}
