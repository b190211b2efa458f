/*
 * Fills a public, mutable map at class load with sixteen server result codes and their names,
 * handed to putPair two code-and-name pairs per call; a new code means another pair of arguments
 * in one of these calls.
 */
package scpm.core;

import logging.ErrorLogger;

import java.util.HashMap;

public abstract class ServerErrorCodes {
    public static final HashMap codeMap = new HashMap<>();

    static {
        ErrorLogger.putPair(20000000, codeMap, "SUCCESS", 20400000, "DO_NOTHING");
        ErrorLogger.putPair(40002001, codeMap, "GENERATE_CERTIFICATE_REQUIRED", 60000001, "NO_NETWORK");
        ErrorLogger.putPair(70000000, codeMap, "RUNTIME_POLICY", 70000001, "NOT_SUPPORT_OS");
        ErrorLogger.putPair(70000002, codeMap, "NO_PERMISSION", 70000003, "NO_ACCOUNT");
        ErrorLogger.putPair(80000000, codeMap, "INVALID_VALUE", 80100000, "UNAUTHORIZED");
        ErrorLogger.putPair(80300000, codeMap, "FORBIDDEN", 80400000, "NOT_FOUND");
        ErrorLogger.putPair(82900000, codeMap, "TOO_MANY_REQUESTS", 90000000, "INTERNAL_AGENT_ERROR");
        ErrorLogger.putPair(90000001, codeMap, "NETWORK_ERROR", 90000002, "SERVER_ERROR");
    }
}
