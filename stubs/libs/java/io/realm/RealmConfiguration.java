// Stand-in for Realm Java (io.realm:realm-android-library): names the in-memory store a Realm opens.
package io.realm;

public class RealmConfiguration {

    final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    public static class Builder {

        private String name = "default.realm";

        public Builder() {
        }

        public Builder name(String filename) {
            this.name = filename;
            return this;
        }

        /** Nothing is migrated: the store lives in memory for the process only. */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
