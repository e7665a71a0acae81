// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher): a job, the JobService it runs and its tag.
package com.firebase.jobdispatcher;

public class Job implements JobParameters {

    static final String EXTRA_TAG = "com.firebase.jobdispatcher.TAG";

    final Class<? extends JobService> service;
    private final String tag;

    Job(Class<? extends JobService> service, String tag) {
        this.service = service;
        this.tag = tag;
    }

    @Override
    public String getTag() {
        return tag;
    }

    public static class Builder {

        private Class<? extends JobService> service;
        private String tag;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Nothing is checked here. The library's build() rejects a job that lacks a service or
         * tag.
         */
        public Job build() {
            return new Job(service, tag);
        }
    }
}
