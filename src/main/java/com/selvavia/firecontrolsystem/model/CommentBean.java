package com.selvavia.firecontrolsystem.model;

import android.text.SpannableStringBuilder;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds seven styled strings. Equality and hash use each builder's own equals and hashCode, so
 * changing a builder after the bean is in a hash set changes its hash.
 */
public final class CommentBean {
    public SpannableStringBuilder commentSSB;

    public SpannableStringBuilder fromSSB;

    public SpannableStringBuilder handleTimeSSB;

    public SpannableStringBuilder handledUserSSB;

    public SpannableStringBuilder isSilence;

    public SpannableStringBuilder userFromSSB;

    public SpannableStringBuilder waySSB;

    /**
     * The arguments are positional: handled user, from, isSilence, user from, comment, way, handle
     * time. This is not the order the fields are declared in, so swapping two arguments still
     * compiles.
     */
    public CommentBean(SpannableStringBuilder spannableStringBuilder, SpannableStringBuilder spannableStringBuilder2, SpannableStringBuilder spannableStringBuilder3, SpannableStringBuilder spannableStringBuilder4, SpannableStringBuilder spannableStringBuilder5, SpannableStringBuilder spannableStringBuilder6, SpannableStringBuilder spannableStringBuilder7) {
        this.handledUserSSB = spannableStringBuilder;
        this.fromSSB = spannableStringBuilder2;
        this.isSilence = spannableStringBuilder3;
        this.userFromSSB = spannableStringBuilder4;
        this.commentSSB = spannableStringBuilder5;
        this.waySSB = spannableStringBuilder6;
        this.handleTimeSSB = spannableStringBuilder7;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof CommentBean) {
                CommentBean commentBean = (CommentBean) obj;
                if (Intrinsics.areEqual((Object) this.handledUserSSB, (Object) commentBean.handledUserSSB) && Intrinsics.areEqual((Object) this.fromSSB, (Object) commentBean.fromSSB) && Intrinsics.areEqual((Object) this.isSilence, (Object) commentBean.isSilence) && Intrinsics.areEqual((Object) this.userFromSSB, (Object) commentBean.userFromSSB) && Intrinsics.areEqual((Object) this.commentSSB, (Object) commentBean.commentSSB) && Intrinsics.areEqual((Object) this.waySSB, (Object) commentBean.waySSB) && Intrinsics.areEqual((Object) this.handleTimeSSB, (Object) commentBean.handleTimeSSB)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Folds h = h * 31 + fieldHash in constructor order, and a null field adds 0. With every field
     * null the result is 0.
     */
    public int hashCode() {
        SpannableStringBuilder spannableStringBuilder = this.handledUserSSB;
        int i = 0;
        int hashCode = (spannableStringBuilder != null ? spannableStringBuilder.hashCode() : 0) * 31;
        SpannableStringBuilder spannableStringBuilder2 = this.fromSSB;
        int hashCode2 = (((hashCode + (spannableStringBuilder2 != null ? spannableStringBuilder2.hashCode() : 0)) * 31) + (this.isSilence != null ? this.isSilence.hashCode() : 0)) * 31;
        SpannableStringBuilder spannableStringBuilder3 = this.userFromSSB;
        int hashCode3 = (((hashCode2 + (spannableStringBuilder3 != null ? spannableStringBuilder3.hashCode() : 0)) * 31) + (this.commentSSB != null ? this.commentSSB.hashCode() : 0)) * 31;
        SpannableStringBuilder spannableStringBuilder4 = this.waySSB;
        int hashCode4 = (hashCode3 + (spannableStringBuilder4 != null ? spannableStringBuilder4.hashCode() : 0)) * 31;
        SpannableStringBuilder spannableStringBuilder5 = this.handleTimeSSB;
        if (spannableStringBuilder5 != null) {
            i = spannableStringBuilder5.hashCode();
        }
        return hashCode4 + i;
    }

    public String toString() {
        return "CommentBean(handledUserSSB=" + this.handledUserSSB + ", fromSSB=" + this.fromSSB + ", isSilence=" + this.isSilence + ", userFromSSB=" + this.userFromSSB + ", commentSSB=" + this.commentSSB + ", waySSB=" + this.waySSB + ", handleTimeSSB=" + this.handleTimeSSB + ")";
    }
}
