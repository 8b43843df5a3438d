/*
 * Holds event-log settings: a server URL, a severity array and auto-reporting options. Calling
 * EventLog() with no arguments picks the explicit no-arg constructor, which gives the same
 * defaults as the other one.
 */
package com.galrilio.internal.data.model.zfinternalconfig

class EventLog {
    var serverURL: String
    var severity: Array<String> = arrayOf("")
    var autoReporting: AutoReporting

    constructor(){
        serverURL = ""
        severity = arrayOf("")
        autoReporting = AutoReporting()
    }

    constructor(serverURL: String= "",
                severity: Array<String> = arrayOf(""),
                autoReporting : AutoReporting = AutoReporting()){
        this.serverURL = serverURL
        this.severity = severity
        this.autoReporting = autoReporting
    }
}
