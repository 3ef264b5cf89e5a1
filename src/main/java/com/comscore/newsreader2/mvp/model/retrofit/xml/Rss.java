/*
 * Maps an RSS feed with Simple XML: the rss root holds one channel, the channel holds its item
 * elements, and each item keeps five text fields as raw strings, pubDate included.
 */
package com.comscore.newsreader2.mvp.model.retrofit.xml;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * RSS 2.0 document: rss / channel / item. strict = false lets unmapped elements and attributes
 * pass without failing the parse.
 */
@Root(
    name = "rss",
    strict = false
)
public class Rss {

    /**
     * Required by default, so a document without a channel fails to parse.
     */
    @Element
    public Rss.Channel channel;

    @Root(
        name = "channel",
        strict = false
    )
    public static class Channel {

        /**
         * inline = true maps repeated item children of channel directly; with no items the list
         * stays null, not empty.
         */
        @ElementList(
            name = "item",
            inline = true,
            required = false
        )
        public List< Rss.Item > items;
    }

    @Root(
        name = "item",
        strict = false
    )
    public static class Item {

        /**
         * Every item field is optional and stays null when its element is missing.
         */
        @Element(
            required = false
        )
        public String title;

        @Element(
            required = false
        )
        public String link;

        @Element(
            required = false
        )
        public String description;

        @Element(
            required = false
        )
        public String pubDate;

        @Element(
            required = false
        )
        public String guid;
    }
}
