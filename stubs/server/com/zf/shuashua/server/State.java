// Stand-in for the app's API server (the real one can't be had): its data, loaded from seed.json and changed by requests.
package com.zf.shuashua.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Field names are the keys of seed.json; the transient fields start empty. */
final class State {
    int watch_interval;
    int points_per_claim;
    Alert invite_alert;
    List<User> users;
    List<Video> videos;
    List<Like> likes;
    List<int[]> follows; // [follower, followed], oldest first
    List<Comment> comments;

    transient Map<String, String> codes = new HashMap<>();    // phone -> last SMS code
    transient Map<String, Integer> tokens = new HashMap<>();  // access token -> user id
    transient Map<String, Integer> openIds = new HashMap<>(); // "wechat:<open id>" / "qq:<open id>" -> user id
    transient Map<String, Upload> uploads = new HashMap<>();  // URL path -> image
    transient List<ApiServer.WatchLog> watchLog = new ArrayList<>();

    static class Alert {
        String title;
        String valet;
    }

    static class User {
        int id;
        String phone, name, sex, city, signature, avatar, birthday, balance;
        int points;
    }

    static class Video {
        int id, user_id, type, forward_count;
        String media_id, media_url, avatar, title, description, location, created_time;
    }

    static class Like {
        int id, user_id, video_id;
    }

    static class Comment {
        int id, video_id, user_id, praise_count;
        String content, created_time;
        List<Reply> replys = new ArrayList<>();
    }

    static class Reply {
        int user_id;
        String content, created_time;
    }

    static class Upload {
        final String type;
        final byte[] bytes;

        Upload(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    static State load(Gson gson) {
        try (Reader in = new InputStreamReader(State.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            return gson.fromJson(in, State.class);
        } catch (IOException e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    User user(int id) {
        return users.stream().filter(u -> u.id == id).findFirst().orElse(null);
    }

    User userByPhone(String phone) {
        return users.stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    Video video(int id) {
        return videos.stream().filter(v -> v.id == id).findFirst().orElse(null);
    }

    Comment comment(int id) {
        return comments.stream().filter(c -> c.id == id).findFirst().orElse(null);
    }

    /** Newest first. */
    List<Video> videosWhere(java.util.function.Predicate<Video> filter) {
        return videos.stream().filter(filter)
                .sorted(Comparator.comparing((Video v) -> v.created_time).thenComparingInt(v -> v.id).reversed())
                .collect(Collectors.toList());
    }

    Like like(int userId, int videoId) {
        return likes.stream().filter(l -> l.user_id == userId && l.video_id == videoId).findFirst().orElse(null);
    }

    int likeCount(int videoId) {
        return (int) likes.stream().filter(l -> l.video_id == videoId).count();
    }

    boolean follows(int follower, int followed) {
        return follows.stream().anyMatch(f -> f[0] == follower && f[1] == followed);
    }

    /** 0 the viewer does not follow the user, 1 follows, 2 both follow each other. */
    int followStatus(Integer viewer, int userId) {
        if (viewer == null || !follows(viewer, userId)) {
            return 0;
        }
        return follows(userId, viewer) ? 2 : 1;
    }

    /** The other side of the follows where side 0 (follower) or 1 (followed) is the user, newest first. */
    List<User> followPeers(int userId, int side) {
        List<User> peers = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            if (follows.get(i)[side] == userId) {
                peers.add(user(follows.get(i)[1 - side]));
            }
        }
        return peers;
    }

    int nextCommentId() {
        return comments.stream().mapToInt(c -> c.id).max().orElse(0) + 1;
    }
}
