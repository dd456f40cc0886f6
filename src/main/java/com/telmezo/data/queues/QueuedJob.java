package com.telmezo.data.queues;

import com.telmezo.data.api.ApiToken;
import com.telmezo.data.models.User;

import org.json.JSONObject;

/**
 * A persisted job: identified by queue name, job name and key; created at a UTC
 * "yyyy-MM-dd HH:mm:ss" date. The user and the token are the ones at the time the job was created.
 */
public class QueuedJob {
    private final String _queueName;
    private final String _name;
    private final String _key;
    private final String _createdAt;
    private final long _delay;
    private final User _user;
    private final ApiToken _apiToken;
    private final JSONObject _payload;

    public QueuedJob(String queueName, String name, String key, String createdAt, long delay, User user, ApiToken apiToken, JSONObject payload) {
        _queueName = queueName;
        _name = name;
        _key = key;
        _createdAt = createdAt;
        _delay = delay;
        _user = user;
        _apiToken = apiToken;
        _payload = payload;
    }

    public String getQueueName() {
        return _queueName;
    }

    public String getName() {
        return _name;
    }

    public String getKey() {
        return _key;
    }

    public String getCreatedAt() {
        return _createdAt;
    }

    public long getDelay() {
        return _delay;
    }

    public User getUser() {
        return _user;
    }

    public ApiToken getApiToken() {
        return _apiToken;
    }

    public JSONObject getPayload() {
        return _payload;
    }

    @Override
    public String toString() {
        return "QueuedJob{" + _queueName + "/" + _name + "/" + _key + ", createdAt=" + _createdAt + "}";
    }
}
