/*
 * Maps a feed XML document onto plain public fields using Simple XML annotations. strict=false on
 * every root lets unknown elements and attributes pass, so only the annotated ones are read. Each
 * entry requires published, link and title, and parsing fails if any is missing. id, content, the
 * media group and the video id may be absent and then stay null.
 */
package com.comscore.newsreader2.mvp.model.retrofit.xml;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(
    name = "feed",
    strict = false
)
public class Feed {

    @Root(
        name = "entry",
        strict = false
    )
    public static class Entry {

        @Element
        public String published;

        @Element(
            required = false
        )
        public String id;

        /**
         * The link's value comes from its href attribute, not from element text.
         */
        @Element
        public Feed.Entry.Link link;

        @Element
        public String title;

        @Element(
            required = false
        )
        public String content;

        @Element(
            required = false
        )
        @Namespace(
            reference = "http://search.yahoo.com/mrss/",
            prefix = "media"
        )
        public Feed.Group group;

        /**
         * Matched only when the element is in the namespace declared here, under the yt prefix.
         */
        @Element(
            required = false
        )
        @Namespace(
            reference = "http://www.youtube.com/xml/schemas/2015",
            prefix = "yt"
        )
        public String videoId;

        @Root(
            name = "link",
            strict = false
        )
        public static class Link {

            @Attribute
            public String href;
        }
    }

    @Root(
        name = "group",
        strict = false
    )
    public static class Group {

        @Element(
            required = false
        )
        public String description;

        /**
         * When a group is present, its thumbnail and title are required, so a group missing either
         * fails parsing.
         */
        @Element
        public Feed.Group.Thumbnail thumbnail;

        @Element
        public String title;

        @Root(
            name = "thumbnail",
            strict = false
        )
        public static class Thumbnail {

            @Attribute
            public String url;
        }
    }

    /**
     * inline means entry elements sit directly under feed with no wrapper element. If there are
     * none, the list stays null rather than empty.
     */
    @ElementList(
        name = "entry",
        inline = true,
        required = false
    )
    public List< Feed.Entry > entries;
}
