/*
 * Reads the Object Queue Server settings. The base RSSConfig is built from the file name.
 * checkResourceVariables fills the fields from properties and returns the collected error text. A
 * missing numeric or boolean value leaves its field at the Java default, 0 or false. A malformed
 * value adds a line to the message.
 */
package org.valnerio.rss.oqs4r;

import java.io.IOException;

import org.valnerio.rss.RSSConfig;
import org.valnerio.rss.RSSIllegalConfigException;
import org.valnerio.rss.RSSNullValueException;
import org.valnerio.rss.RSSValueFormatException;

public class OQS4RConfig extends RSSConfig {

    private String dsr;
    private int cacheExpireMsec;
    private int preparedConnections;
    private String runlogFilename;
    private boolean runlogSwitch;
    private boolean testMode;


    public OQS4RConfig(String sysConfigFilename) throws IOException, RSSIllegalConfigException {
        super(sysConfigFilename);
    }


    /**
     * @uml.property name="dsr"
     */
    public String getDSRName() {
      return dsr;
    }


    /**
     * @uml.property name="cacheExpireMsec"
     */
    public int getCacheExpireMsec() {
      return cacheExpireMsec;
    }


    /**
     * @uml.property name="runlogSwitch"
     */
    public boolean isEnableRunLog() {
        return runlogSwitch;
    }


    /**
     * @uml.property name="runlogFilename"
     */
    public String getRunLogFilename() {
        return runlogFilename;
    }

    /**
     * @uml.property name="preparedConnections"
     */
    public int getPreparedConnections() {
        return preparedConnections;
    }


    /**
     * @uml.property name="testMode"
     */
    public boolean isTestMode() {
        return testMode;
    }


    protected String checkResourceVariables() {
        // Each problem adds one line ending in a newline, so an empty result means every checked
        // value was accepted.
        String errmsg = "";

        //dsr
        dsr = getProperty("RSS_DSR");
        // RSS_DSR is the only key whose absence is reported as an error.
        if(dsr==null) {
            errmsg += "RSS_DSRが指定されていません\n";
        }

        //CACHE_EXPIRE_MSEC
        try {
            // A missing key adds nothing to errmsg, so cacheExpireMsec stays 0 and the GC interval
            // with it.
            cacheExpireMsec = this.getPropertyAsInt("CACHE_EXPIRE_MSEC");
        } catch(RSSValueFormatException vfe) {
            errmsg += "CACHE_EXPIRE_MSECの値が不正です\n";
        } catch(RSSNullValueException ne) {
            //保留
        }

        //PREPARED_CONNECTIONS
        try {
            // A missing key leaves 0 prepared connections; the value is not range-checked here.
            preparedConnections = this.getPropertyAsInt("PREPARED_CONNECTIONS");
        } catch(RSSValueFormatException vfe) {
            errmsg += "PREPARED_CONNECTIONSの値が不正です\n";
        } catch(RSSNullValueException ne) {
            //保留
        }

        //runlogFilename
        runlogFilename = getProperty("OQS4R_RUNLOG_FILENAME");

        //runlogSwitch
        try {
            // A missing key leaves the run log off.
            runlogSwitch = this.getPropertyAsBool("OQS4R_RUNLOG_SW");
        } catch(RSSValueFormatException ve) {
            errmsg += "OQS4R_RUNLOG_SWの値が不正です\n";
        } catch(RSSNullValueException ne) {
            //保留
        }

        //testMode
        try {
            // A missing key leaves test mode off, so queuing stays enabled.
            testMode = this.getPropertyAsBool("OQS4R_TEST_MODE");
        } catch(RSSValueFormatException ve) {
            errmsg += "OQS4R_TEST_MODEの値が不正です\n";
        } catch(RSSNullValueException ne) {
            //保留
        }

        return errmsg;
    }
}
