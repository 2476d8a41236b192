/*
 * Holds seven rich-text fields for one comment entry as a value type: equals compares all seven
 * with null-safe checks, hashCode folds them with the 31-multiplier scheme, and toString prints
 * each. The fields are public and mutable, as are the builders themselves, so changing one after
 * the object is used as a hash key changes its hash.
 */
package com.selvavia.firecontrolsystem.model;

import android.text.SpannableStringBuilder;

import kotlin.jvm.internal.Intrinsics;

public final class CommentBean {
    public SpannableStringBuilder commentSSB;

    public SpannableStringBuilder fromSSB;

    public SpannableStringBuilder handleTimeSSB;

    public SpannableStringBuilder handledUserSSB;

    public SpannableStringBuilder isSilence;

    public SpannableStringBuilder userFromSSB;

    public SpannableStringBuilder waySSB;

    /**
     * Parameters follow handledUser, from, isSilence, userFrom, comment, way, handleTime, not the
     * field declaration order; all seven share one type, so a swapped argument still compiles.
     */
    public CommentBean(SpannableStringBuilder handledUserSSB, SpannableStringBuilder fromSSB, SpannableStringBuilder isSilence, SpannableStringBuilder userFromSSB, SpannableStringBuilder commentSSB, SpannableStringBuilder waySSB, SpannableStringBuilder handleTimeSSB) {
        this.handledUserSSB = handledUserSSB;
        this.fromSSB = fromSSB;
        this.isSilence = isSilence;
        this.userFromSSB = userFromSSB;
        this.commentSSB = commentSSB;
        this.waySSB = waySSB;
        this.handleTimeSSB = handleTimeSSB;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof CommentBean) {
                CommentBean commentBean = (CommentBean) obj;
                // Each pair goes through Intrinsics.areEqual, so two null fields match and equals
                // is never called on null; otherwise the field's own equals decides.
                if (Intrinsics.areEqual(this.handledUserSSB, commentBean.handledUserSSB) && Intrinsics.areEqual(this.fromSSB, commentBean.fromSSB) && Intrinsics.areEqual(this.isSilence, commentBean.isSilence) && Intrinsics.areEqual(this.userFromSSB, commentBean.userFromSSB) && Intrinsics.areEqual(this.commentSSB, commentBean.commentSSB) && Intrinsics.areEqual(this.waySSB, commentBean.waySSB) && Intrinsics.areEqual(this.handleTimeSSB, commentBean.handleTimeSSB)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        SpannableStringBuilder handledUserSSB = this.handledUserSSB;
        int handleTimeHash = 0;
        // Each step multiplies the running total by 31 before adding the next field's hash, a null
        // field adding 0; all seven null gives 0.
        int hash1 = (handledUserSSB != null ? handledUserSSB.hashCode() : 0) * 31;
        SpannableStringBuilder fromSSB = this.fromSSB;
        int hash3 = (((hash1 + (fromSSB != null ? fromSSB.hashCode() : 0)) * 31) + (this.isSilence != null ? this.isSilence.hashCode() : 0)) * 31;
        SpannableStringBuilder userFromSSB = this.userFromSSB;
        int hash5 = (((hash3 + (userFromSSB != null ? userFromSSB.hashCode() : 0)) * 31) + (this.commentSSB != null ? this.commentSSB.hashCode() : 0)) * 31;
        SpannableStringBuilder waySSB = this.waySSB;
        int hash6 = (hash5 + (waySSB != null ? waySSB.hashCode() : 0)) * 31;
        SpannableStringBuilder handleTimeSSB = this.handleTimeSSB;
        if (handleTimeSSB != null) {
            handleTimeHash = handleTimeSSB.hashCode();
        }
        return hash6 + handleTimeHash;
    }

    public String toString() {
        // Each builder is concatenated through its toString, and null fields print as "null".
        return "CommentBean(handledUserSSB=" + this.handledUserSSB + ", fromSSB=" + this.fromSSB + ", isSilence=" + this.isSilence + ", userFromSSB=" + this.userFromSSB + ", commentSSB=" + this.commentSSB + ", waySSB=" + this.waySSB + ", handleTimeSSB=" + this.handleTimeSSB + ")";
    }
}
