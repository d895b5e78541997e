package com.dravanex.oversea.base.net.entry

/** The newest H5 package the server offers. */
class VersionData {
    var latestHtmlVersion: Version = Version()

    class Version {
        var downloadUrl: String = ""
        var versionNumber: String = ""
    }
}
