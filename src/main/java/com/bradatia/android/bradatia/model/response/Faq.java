/*
 * One question with its answer, as held in FaqResponse.data.
 */
package com.bradatia.android.bradatia.model.response;

public class Faq {
    public String question, answer;
}
