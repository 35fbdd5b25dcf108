/*
 * Groups the workbench payload into a banner, a notice, a favorite section and a list of module
 * sections, matching the JSON sample above.
 */
package com.dormeren.data.response;

import java.io.Serializable;
import java.util.List;

/**
 * {
 * "banner": {
 * "list": [
 * {
 * "imageUrl": "",
 * "name": "为更长会营利建设性意识",
 * "unid": "0000000806"
 * }
 * ],
 * "title": "banner"
 * },
 * "notice": {},
 * "favorite": {},
 * "modules": []
 * }
 */
public class WorkBenchInfoResponse implements Serializable {
    /**
     * Serializing this object succeeds only if BannerBean and NoticeBean are serializable as well;
     * any of the four fields is null until its setter is called.
     */
    private BannerBean banner;
    private NoticeBean notice;
    private FavoriteBean favorite;
    private List<ModulesBean> modules;

    public BannerBean getBanner() {
        return banner;
    }

    public void setBanner(BannerBean banner) {
        this.banner = banner;
    }

    public NoticeBean getNotice() {
        return notice;
    }

    public void setNotice(NoticeBean notice) {
        this.notice = notice;
    }

    public FavoriteBean getFavorite() {
        return favorite;
    }

    public void setFavorite(FavoriteBean favorite) {
        this.favorite = favorite;
    }

    public List<ModulesBean> getModules() {
        return modules;
    }

    public void setModules(List<ModulesBean> modules) {
        this.modules = modules;
    }
}
