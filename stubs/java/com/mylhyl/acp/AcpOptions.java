// Small replacement for mylhyl's AndroidAcp AcpOptions (see Acp): the permissions to check.
package com.mylhyl.acp;

public class AcpOptions {
    private final String[] permissions;

    private AcpOptions(String[] permissions) {
        this.permissions = permissions;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public static class Builder {
        private String[] permissions;

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public AcpOptions build() {
            if (permissions == null || permissions.length == 0) {
                throw new IllegalArgumentException("no permissions to request");
            }
            return new AcpOptions(permissions);
        }
    }
}
