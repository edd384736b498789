/*
 * Records FAQ screen flags, and keeps each filter only as a text line of its kind, title and tags,
 * which toString prints with the flags.
 */
package com.freshchat.consumer.sdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Part of the support-chat replacement (see Freshchat): how the FAQ screen shows, and its filters.
 */
public class FaqOptions {
    public enum FilterType {
        CATEGORY, ARTICLE
    }

    private boolean faqCategoriesAsGrid;
    private boolean contactUsOnAppBar;
    private boolean contactUsOnFaqScreens;
    private boolean contactUsOnFaqNotHelpful;
    private final List<String> filters = new ArrayList<>();

    public FaqOptions showFaqCategoriesAsGrid(boolean show) {
        faqCategoriesAsGrid = show;
        return this;
    }

    public FaqOptions showContactUsOnAppBar(boolean show) {
        contactUsOnAppBar = show;
        return this;
    }

    public FaqOptions showContactUsOnFaqScreens(boolean show) {
        contactUsOnFaqScreens = show;
        return this;
    }

    public FaqOptions showContactUsOnFaqNotHelpful(boolean show) {
        contactUsOnFaqNotHelpful = show;
        return this;
    }

    public FaqOptions filterByTags(Collection<String> tags, String title, FilterType filterType) {
        filters.add(filterType + " " + title + " " + tags);
        return this;
    }

    public FaqOptions filterContactUsByTags(Collection<String> tags, String title) {
        filters.add("CONTACT_US " + title + " " + tags);
        return this;
    }

    @Override
    public String toString() {
        return "FaqOptions{grid=" + faqCategoriesAsGrid + ", contactUsOnAppBar=" + contactUsOnAppBar
                + ", contactUsOnFaqScreens=" + contactUsOnFaqScreens + ", contactUsOnFaqNotHelpful="
                + contactUsOnFaqNotHelpful + ", filters=" + filters + "}";
    }
}
