/*
 * Row model for one social type. The type, display name and icon resource id are fixed at
 * construction, while the bind flag alone can change through setBind. A row can thus be flipped
 * after a bind or unbind without being rebuilt.
 */
package com.dalrolio.sdk.account.ui.data;

/**
 * One row of the account manager list: a social type with its name, icon and bind state.
 */
public class SocialModel {
    private final int socialType;
    private final String name;
    private final int resId;
    private boolean bind;

    public SocialModel(int socialType, String name, int resId, boolean bind) {
        this.socialType = socialType;
        this.name = name;
        this.resId = resId;
        this.bind = bind;
    }

    public int getSocialType() {
        return socialType;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }

    public boolean isBind() {
        return bind;
    }

    /**
     * The only mutable state of a row; nothing here synchronises it, so it should be changed on
     * the thread that draws the list.
     */
    public void setBind(boolean bind) {
        this.bind = bind;
    }
}
