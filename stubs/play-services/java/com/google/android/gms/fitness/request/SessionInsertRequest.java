/*
 * Stand-in for com.google.android.gms.fitness.request.SessionInsertRequest (play-services-fitness, not
 * served): a session and the data sets recorded during it, as a fitness app inserts them.
 */
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SessionInsertRequest {
    private final Session session;
    private final List<DataSet> dataSets;

    private SessionInsertRequest(Session session, List<DataSet> dataSets) {
        this.session = session;
        this.dataSets = Collections.unmodifiableList(dataSets);
    }

    public Session getSession() {
        return session;
    }

    public List<DataSet> getDataSets() {
        return dataSets;
    }

    public static final class Builder {
        private Session session;
        private final List<DataSet> dataSets = new ArrayList<>();

        public Builder setSession(Session session) {
            this.session = session;
            return this;
        }

        public Builder addDataSet(DataSet dataSet) {
            dataSets.add(dataSet);
            return this;
        }

        /**
         * Only a null session fails here; the library also rejects a session not yet ended and
         * data points outside its interval.
         */
        public SessionInsertRequest build() {
            if (session == null) throw new IllegalStateException("Must specify a session");
            return new SessionInsertRequest(session, new ArrayList<>(dataSets));
        }
    }
}
