/*
 * Part of the stand-in servers (see StandInServer): the social feed and its notifications.
 * Members post text, links, images and videos (multipart; the media's name, type and, for images, pixel size are
 * kept with the post), change and delete their own posts, like, unlike, comment on and hide posts, unfollow and
 * report members. A member's feed is every post not deleted, not hidden by the member and not by a member the
 * member unfollowed or reported with the action "Hide this post", newest first, ten a page (pages from 1).
 * A like or a comment on another member's post makes a notification for the post's author, who lists them (all, or
 * read or unread only), counts the unread ones and marks them read or unread.
 * A member acts only as himself (403); a post or notification that is not there, or a post that is not the
 * member's to change, is answered {"status":"0"}. Names, photos and departments come from data/feed.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public final class FeedApi {
    private static final int PAGE_SIZE = 10;

    private final JsonObject members;
    /** Posts by id in posting order, each as the feed sends it (likes, comments and social_media inside). */
    private final Map<String, JsonObject> posts = new LinkedHashMap<>();
    /** Per member: the posts the member hid, and the members whose posts the member no longer sees. */
    private final Map<String, Set<String>> hiddenPosts = new HashMap<>();
    private final Map<String, Set<String>> hiddenMembers = new HashMap<>();
    /** Reports as sent: member_id, target_member_id, report_category, report_action, report_message. */
    private final List<Map<String, String>> reports = new ArrayList<>();
    /** Per member, newest last. */
    private final Map<String, List<JsonObject>> notifications = new HashMap<>();

    FeedApi(StandInServer server) throws Exception {
        members = JsonParser.parseString(Files.readString(Path.of("stubs/server/data/feed.json")))
                .getAsJsonObject().getAsJsonObject("members");
        server.route("POST", "/api/socialfeed/feedback", this::feedback);
        server.route("POST", "/api/socialfeed/memberfeedback", this::memberFeedback);
        server.route("DELETE", "/api/socialfeed/([^/]+)", this::delete);
        server.route("POST", "/api/socialfeed/(image|video)", this::postMedia);
        server.route("POST", "/api/socialfeed/(text|link)", this::postTextOrLink);
        server.route("PUT", "/api/socialfeed/(image|video)", this::updateMedia);
        server.route("PUT", "/api/socialfeed/(text|link|media)", this::update);
        server.route("GET", "/api/socialfeed/([^/]+)/feedback", this::feedbackList);
        server.route("GET", "/api/users/([^/]+)/socialfeed", this::feed);
        server.route("GET", "/api/users/([^/]+)/notifications/unreadcount", this::unreadCount);
        server.route("GET", "/api/users/([^/]+)/notifications", this::notificationList);
        server.route("PATCH", "/api/users/([^/]+)/notifications/([^/]+)", this::markRead);
    }

    private synchronized Response feedback(Request request) {
        Map<String, String> form = request.form();
        String member = form.get("member_id");
        if (!member.equals(request.user)) return forbidden();
        JsonObject post = posts.get(form.get("social_id"));
        if (post == null) return refused("no such post");
        String type = form.get("feedbacktype");
        JsonArray likes = post.getAsJsonArray("likes");
        switch (type) {
            case "Like":
                if (indexOf(likes, member) >= 0) return refused("already liked");
                likes.add(reaction(member, post, type));
                notify(member, post, type, "liked");
                break;
            case "Unlike":
                if (indexOf(likes, member) < 0) return refused("not liked");
                likes.remove(indexOf(likes, member));
                break;
            case "Comment":
                JsonObject comment = reaction(member, post, type);
                comment.addProperty("comment", form.get("comment"));
                post.getAsJsonArray("comments").add(comment);
                notify(member, post, type, "commented on");
                break;
            case "Hide":
                hiddenPosts.computeIfAbsent(member, k -> new HashSet<>()).add(post.get("_id").getAsString());
                break;
            default:
                return refused("unknown feedback type " + type);
        }
        return ok(JsonNull.INSTANCE);
    }

    private synchronized Response memberFeedback(Request request) {
        Map<String, String> form = request.form();
        String member = form.get("member_id");
        if (!member.equals(request.user)) return forbidden();
        String target = form.get("target_member_id");
        if ("Report".equals(form.get("feedbacktype"))) {
            reports.add(form);
            if (!"Hide this post".equals(form.get("report_action"))) return ok(JsonNull.INSTANCE);
        } else if (!"Unfollow".equals(form.get("feedbacktype"))) {
            return refused("unknown feedback type " + form.get("feedbacktype"));
        }
        hiddenMembers.computeIfAbsent(member, k -> new HashSet<>()).add(target);
        return ok(JsonNull.INSTANCE);
    }

    private synchronized Response delete(Request request) {
        JsonObject post = posts.get(request.group(1));
        if (post == null || !post.get("member_id").getAsString().equals(request.user)) return refused("not your post");
        posts.remove(request.group(1));
        return ok(JsonNull.INSTANCE);
    }

    private synchronized Response postMedia(Request request) {
        Map<String, Request.Part> parts = request.multipart();
        String member = parts.get("member_id").text();
        if (!member.equals(request.user)) return forbidden();
        JsonObject post = newPost(member, parts.get("caption_title").text());
        post.getAsJsonArray("social_media").add(media(post, request.group(1), parts));
        return ok(JsonNull.INSTANCE);
    }

    private synchronized Response postTextOrLink(Request request) {
        Map<String, String> form = request.form();
        String member = form.get("member_id");
        if (!member.equals(request.user)) return forbidden();
        JsonObject post = newPost(member, form.get("caption_title"));
        if (request.group(1).equals("link")) post.getAsJsonArray("social_media").add(link(post, form));
        return ok(JsonNull.INSTANCE);
    }

    private synchronized Response updateMedia(Request request) {
        Map<String, Request.Part> parts = request.multipart();
        JsonObject post = own(parts.get("social_id").text(), request.user);
        if (post == null) return refused("not your post");
        post.addProperty("caption_title", parts.get("caption_title").text());
        JsonArray media = new JsonArray();
        media.add(media(post, request.group(1), parts));
        post.add("social_media", media);
        return ok(JsonNull.INSTANCE);
    }

    /** PUT text: the caption; link: the caption and the link; media: the caption, and an empty file drops that medium. */
    private synchronized Response update(Request request) {
        Map<String, String> form = request.form();
        JsonObject post = own(form.get("social_id"), request.user);
        if (post == null) return refused("not your post");
        post.addProperty("caption_title", form.get("caption_title"));
        if (request.group(1).equals("link")) {
            JsonArray media = new JsonArray();
            media.add(link(post, form));
            post.add("social_media", media);
        } else if (request.group(1).equals("media") && form.getOrDefault("file", "").isEmpty()) {
            post.getAsJsonArray("social_media").asList()
                    .removeIf(m -> m.getAsJsonObject().get("_id").getAsString().equals(form.get("social_media_id")));
        }
        return ok(JsonNull.INSTANCE);
    }

    private synchronized Response feedbackList(Request request) {
        JsonObject post = posts.get(request.group(1));
        if (post == null) return refused("no such post");
        JsonObject data = new JsonObject();
        data.add("likes", post.get("likes").deepCopy());
        data.add("comments", post.get("comments").deepCopy());
        return ok(data);
    }

    private synchronized Response feed(Request request) {
        String member = request.group(1);
        if (!member.equals(request.user)) return forbidden();
        Set<String> hidden = hiddenPosts.getOrDefault(member, Set.of());
        Set<String> unseen = hiddenMembers.getOrDefault(member, Set.of());
        List<JsonObject> visible = new ArrayList<>();
        for (JsonObject post : posts.values()) {
            if (!hidden.contains(post.get("_id").getAsString()) && !unseen.contains(post.get("member_id").getAsString())) {
                visible.add(0, post);
            }
        }
        int page = Integer.parseInt(request.query.getOrDefault("page", "1"));
        JsonArray data = new JsonArray();
        for (JsonObject post : visible.subList(Math.min(visible.size(), (page - 1) * PAGE_SIZE), Math.min(visible.size(), page * PAGE_SIZE))) {
            JsonObject out = post.deepCopy();
            out.addProperty("likes_count", String.valueOf(post.getAsJsonArray("likes").size()));
            out.addProperty("comments_count", String.valueOf(post.getAsJsonArray("comments").size()));
            data.add(out);
        }
        return ok(data);
    }

    private synchronized Response notificationList(Request request) {
        if (!request.group(1).equals(request.user)) return forbidden();
        String read = request.query.get("read");
        List<JsonObject> mine = notifications.getOrDefault(request.user, List.of());
        JsonArray data = new JsonArray();
        int skip = Integer.parseInt(request.query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(request.query.getOrDefault("limit", String.valueOf(PAGE_SIZE)));
        for (int i = mine.size() - 1; i >= 0 && data.size() < limit; i--) {
            JsonObject n = mine.get(i);
            if (read != null && Boolean.parseBoolean(read) == n.get("read_at").isJsonNull()) continue;
            if (skip-- <= 0) data.add(n);
        }
        return ok(data);
    }

    private synchronized Response unreadCount(Request request) {
        if (!request.group(1).equals(request.user)) return forbidden();
        int unread = 0;
        for (JsonObject n : notifications.getOrDefault(request.user, List.of())) {
            if (n.get("read_at").isJsonNull()) unread++;
        }
        JsonObject metadata = new JsonObject();
        metadata.addProperty("total", unread);
        JsonObject body = new JsonObject();
        body.addProperty("status", "1");
        body.add("metadata", metadata);
        return Response.json(body);
    }

    private synchronized Response markRead(Request request) {
        if (!request.group(1).equals(request.user)) return forbidden();
        for (JsonObject n : notifications.getOrDefault(request.user, List.of())) {
            if (n.get("_id").getAsString().equals(request.group(2))) {
                if (Boolean.parseBoolean(request.form().get("read"))) {
                    n.addProperty("read_at", Instant.now().toString());
                } else {
                    n.add("read_at", JsonNull.INSTANCE);
                }
                return ok(n);
            }
        }
        return refused("no such notification");
    }

    private JsonObject newPost(String member, String caption) {
        JsonObject post = person(member);
        post.addProperty("_id", UUID.randomUUID().toString());
        post.addProperty("caption_title", caption);
        post.addProperty("created_at", Instant.now().toString());
        post.add("likes", new JsonArray());
        post.add("comments", new JsonArray());
        post.add("social_media", new JsonArray());
        posts.put(post.get("_id").getAsString(), post);
        return post;
    }

    private JsonObject own(String postId, String member) {
        JsonObject post = posts.get(postId);
        return post != null && post.get("member_id").getAsString().equals(member) ? post : null;
    }

    private JsonObject media(JsonObject post, String kind, Map<String, Request.Part> parts) {
        Request.Part file = parts.get(kind + "_0");
        JsonObject media = newMedia(post, kind.equals("image") ? "Image" : "Video");
        String name = file.fileName.substring(file.fileName.lastIndexOf('/') + 1);
        media.addProperty("file", name);
        media.addProperty("file_path", "socialfeed/" + post.get("_id").getAsString() + "/" + name);
        BufferedImage image = null;
        try {
            image = kind.equals("image") ? ImageIO.read(new ByteArrayInputStream(file.bytes)) : null;
        } catch (java.io.IOException e) {
            // not an image this server can read: no pixel size
        }
        media.addProperty("width", image == null ? 0 : image.getWidth());
        media.addProperty("height", image == null ? 0 : image.getHeight());
        return media;
    }

    private JsonObject link(JsonObject post, Map<String, String> form) {
        JsonObject media = newMedia(post, "Link");
        for (String key : new String[]{"link_url", "link_image", "link_title", "link_description", "link_host"}) {
            media.addProperty(key, form.get(key));
        }
        return media;
    }

    private static JsonObject newMedia(JsonObject post, String type) {
        JsonObject media = new JsonObject();
        media.addProperty("_id", UUID.randomUUID().toString());
        media.addProperty("social_timeline_id", post.get("_id").getAsString());
        media.addProperty("media_type", type);
        return media;
    }

    /** A like or comment: LikeSchema's keys. */
    private JsonObject reaction(String member, JsonObject post, String type) {
        JsonObject reaction = person(member);
        reaction.addProperty("_id", UUID.randomUUID().toString());
        reaction.addProperty("social_id", post.get("_id").getAsString());
        reaction.addProperty("feedbacktype", type);
        reaction.addProperty("created_at", Instant.now().toString());
        return reaction;
    }

    private void notify(String member, JsonObject post, String type, String verb) {
        String author = post.get("member_id").getAsString();
        if (author.equals(member)) return;
        JsonObject from = person(member);
        JsonObject n = new JsonObject();
        n.addProperty("_id", UUID.randomUUID().toString());
        n.addProperty("body", from.get("name").getAsString() + " " + verb + " your post");
        n.addProperty("icon_url", from.get("photo").getAsString());
        n.addProperty("created_at", Instant.now().toString());
        n.add("read_at", JsonNull.INSTANCE);
        JsonObject payload = new JsonObject();
        payload.addProperty("social_id", post.get("_id").getAsString());
        payload.addProperty("feedbacktype", type);
        n.add("payload", payload);
        from.remove("department");
        n.add("from", from);
        JsonObject details = new JsonObject();
        details.addProperty("reaction_display_name", from.get("name").getAsString());
        details.addProperty("post_author_display_name", post.get("name").getAsString());
        details.addProperty("caption_title", post.get("caption_title").getAsString());
        details.addProperty("post_member_id", author);
        n.add("body_details", details);
        notifications.computeIfAbsent(author, k -> new ArrayList<>()).add(n);
    }

    /** member_id, name, photo and department of a member; one the data file does not know goes by his id. */
    private JsonObject person(String member) {
        JsonObject known = members.has(member) ? members.getAsJsonObject(member) : new JsonObject();
        JsonObject person = new JsonObject();
        person.addProperty("member_id", member);
        person.addProperty("name", known.has("name") ? known.get("name").getAsString() : member);
        person.addProperty("photo", known.has("photo") ? known.get("photo").getAsString() : "");
        person.addProperty("department", known.has("department") ? known.get("department").getAsString() : "");
        return person;
    }

    private static int indexOf(JsonArray likes, String member) {
        for (int i = 0; i < likes.size(); i++) {
            if (likes.get(i).getAsJsonObject().get("member_id").getAsString().equals(member)) return i;
        }
        return -1;
    }

    private static Response ok(JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "1");
        body.add("data", data);
        return Response.json(body);
    }

    private static Response refused(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "0");
        body.addProperty("message", message);
        return Response.json(body);
    }

    private static Response forbidden() {
        return Response.error(403, 403, "a member acts only as himself");
    }
}
