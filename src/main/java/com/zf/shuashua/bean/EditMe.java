/*
 * Profile-edit reply: status and data come from BaseData, and message sits beside them at the top
 * level. data holds only the saved sex, name, signature and city.
 */
package com.zf.shuashua.bean;

/** Reply to a profile edit: the profile as saved. */
public class EditMe extends BaseData<EditMe.DataBean> {
    private String message;

    public String getMessage() {
        return message;
    }

    public static class DataBean {
        private String sex;
        private String name;
        private String signature;
        private String city;

        public String getSex() {
            return sex;
        }

        public String getName() {
            return name;
        }

        public String getSignature() {
            return signature;
        }

        public String getCity() {
            return city;
        }
    }
}
