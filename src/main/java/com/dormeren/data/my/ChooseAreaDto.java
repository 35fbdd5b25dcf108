package com.dormeren.data.my;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 省及其下属城市（assets/city.json 的一项）
 */
public class ChooseAreaDto implements Serializable {

    private String provinceName;
    private ArrayList<city> city;

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    /**
     * 放进 Intent 的 Serializable 列表，所以是 ArrayList
     */
    public ArrayList<city> getCity() {
        return city;
    }

    public void setCity(ArrayList<city> city) {
        this.city = city;
    }

    public static class city implements Serializable {

        private String cityName;

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }
    }
}
