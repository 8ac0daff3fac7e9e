/*
 * Describes the app build: name, version string, build number, build type, project prefix and
 * version code. A Builder takes prefix and name through fluent setters, and its build call
 * supplies the remaining values last; numbers start at -1 until build sets them.
 */
package com.cynenix.network;

public final class Version {
  public final String name;
  public final String version;
  public final int buildNr;
  public final String buildType;
  public final String prefix;
  public final int versionCode;

  public Version(Builder builder) {
    this.name = builder.name;
    this.version = builder.version;
    this.buildNr = builder.buildNr;
    this.prefix = builder.prefix;
    this.buildType = builder.buildType;
    this.versionCode = builder.versionCode;
  }

  /**
   * Joins prefix and name, then turns underscores into dots, e.g. prefix "my_" and name "app_x"
   * give "my.app.x".
   */
  public String deeplinkScheme() {
    return (prefix + name).replace("_", ".");
  }

  public boolean isReleaseBuild() {
    return "release".equals(buildType);
  }

  /**
   * Build numbers of zero or below count as local, which includes -1.
   */
  public boolean isLocalVersion() {
    return buildNr <= 0;
  }

  public static final class Builder {
    public String name;
    public String version;
    public int buildNr = -1;
    public String prefix;
    public String buildType;
    public int versionCode = -1;

    public Builder projectPrefix(String prefix) {
      this.prefix = prefix;
      return this;
    }

    public Builder projectName(String name) {
      this.name = name;
      return this;
    }

    /**
     * Sets the remaining fields and constructs, so projectPrefix and projectName must be called
     * first for deeplinkScheme to use them.
     */
    public Version build(String buildType, String version, int buildNr, int versionCode) {
      this.buildType = buildType;
      this.version = version;
      this.buildNr = buildNr;
      this.versionCode = versionCode;
      return new Version(this);
    }
  }
}
