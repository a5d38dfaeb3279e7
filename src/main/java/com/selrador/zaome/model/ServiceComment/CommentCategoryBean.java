/*
 * A rating category with a title, type and status, holding types that each carry their own
 * options. setStatus is the only setter at both levels; everything else stays as received.
 */
package com.selrador.zaome.model.ServiceComment;

import java.util.List;

public class CommentCategoryBean {

    private int id;
    private String title;
    private int type;
    private int status;
    private List<TypesBean> types;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public List<TypesBean> getTypes() {
        return types;
    }

    /**
     * Changes only this category; its types keep their own status.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public static class TypesBean {

        private String title;
        private int type;
        private int status;
        /**
         * Options are OptionsBean items from this package, whose status can also be set.
         */
        private List<OptionsBean> options;

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public List<OptionsBean> getOptions() {
            return options;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
