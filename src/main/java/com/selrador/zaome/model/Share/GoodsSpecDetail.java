/*
 * Spec of a good as a list of options, each holding only a name.
 */
package com.selrador.zaome.model.Share;

import java.util.List;

public class GoodsSpecDetail {

    private List<OptionsBean> options;

    public List<OptionsBean> getOptions() {
        return options;
    }

    public static class OptionsBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
