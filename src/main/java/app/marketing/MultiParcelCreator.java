/*
 * Rebuilds one of eleven parcelable types from a Parcel, choosing the type by the kind value fixed
 * at construction, and also writes a GetServiceRequest out to a Parcel. Every read branch follows
 * the same steps: it takes an end position from b.p0, then loops, reading an int header whose low
 * 16 bits name a field. Recognised fields go into locals that start at defaults, unknown headers
 * go to b.g0, and b.C is called with the end position before the locals are passed to the type's
 * constructor. newArray must pick its array type from the same kind. writeRequest emits field ids
 * 1 to 8 and 10 to 15, which are the ids the default read branch recognises.
 */
package app.marketing;

import android.accounts.Account;
import android.app.PendingIntent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.zzj;
import com.google.firebase.messaging.RemoteMessage;

import com.samsung.context.sdk.samsunganalytics.internal.sender.b;
import serialization.Logger2;

import java.util.ArrayList;

/**
 * Implements the raw Parcelable.Creator type, so createFromParcel and newArray return Object and
 * Object[], and callers must cast to the type that matches kind.
 */
public final class MultiParcelCreator implements Parcelable.Creator {

    // Selects which parcelable type this creator reads and allocates.
    public final int kind;

    /**
     * Any int is accepted without a check. Each value from 0 to 9 has its own branch, and every
     * other value, negatives included, falls to the GetServiceRequest branch in both
     * createFromParcel and newArray.
     */
    public MultiParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 0:
                // The loop below stops once the parcel's data position reaches the value b.p0
                // returned. Kind 0 keeps only field 2, so if that field never appears the
                // RemoteMessage is built with a null bundle.
                int messageEnd = b.p0(parcel);
                Bundle bundle = null;
                while (parcel.dataPosition() < messageEnd) {
                    int header = parcel.readInt();
                    // The char cast keeps only the low 16 bits of the header as the field id, so a
                    // header of 0x00100002 counts as field 2. The full header is still passed to
                    // the b helpers.
                    if ((char) header != 2) {
                        b.g0(parcel, header);
                    } else {
                        bundle = b.s(parcel, header);
                    }
                }
                b.C(parcel, messageEnd);
                return new RemoteMessage(bundle);

            case 1:
                int scopeEnd = b.p0(parcel);
                String scopeUri = null;
                // Fields 1 and 2 may arrive in either order, and a field that never appears leaves
                // its default of 0 or null in the Scope.
                int scopeVersion = 0;
                while (parcel.dataPosition() < scopeEnd) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            b.g0(parcel, header);
                        } else {
                            scopeUri = b.w(parcel, header);
                        }
                    } else {
                        scopeVersion = b.d0(parcel, header);
                    }
                }
                b.C(parcel, scopeEnd);
                return new Scope(scopeVersion, scopeUri);

            case 2:
                int statusEnd = b.p0(parcel);
                ConnectionResult connectionResult = null;
                PendingIntent pendingIntent = null;
                String statusMessage = null;
                int statusCode = 0;
                // Field 1000 carries statusVersion while ids 1 to 4 fill the other arguments; any
                // field that does not appear reaches the Status as 0 or null.
                int statusVersion = 0;
                while (parcel.dataPosition() < statusEnd) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    if (fieldId != 1000) {
                                        b.g0(parcel, header);
                                    } else {
                                        statusVersion = b.d0(parcel, header);
                                    }
                                } else {
                                    connectionResult = (ConnectionResult) b.v(parcel, header, ConnectionResult.CREATOR);
                                }
                            } else {
                                pendingIntent = (PendingIntent) b.v(parcel, header, PendingIntent.CREATOR);
                            }
                        } else {
                            statusMessage = b.w(parcel, header);
                        }
                    } else {
                        statusCode = b.d0(parcel, header);
                    }
                }
                b.C(parcel, statusEnd);
                // The constructor takes statusVersion, from field 1000, first, followed by the
                // values of fields 1, 2, 3 and 4 in that order.
                return new Status(statusVersion, statusCode, statusMessage, pendingIntent, connectionResult);

            case 3:
                int resultEnd = b.p0(parcel);
                int resultVersion = 0;
                PendingIntent resolution = null;
                String resultMessage = null;
                int errorCode = 0;
                while (parcel.dataPosition() < resultEnd) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    b.g0(parcel, header);
                                } else {
                                    resultMessage = b.w(parcel, header);
                                }
                            } else {
                                resolution = (PendingIntent) b.v(parcel, header, PendingIntent.CREATOR);
                            }
                        } else {
                            errorCode = b.d0(parcel, header);
                        }
                    } else {
                        resultVersion = b.d0(parcel, header);
                    }
                }
                b.C(parcel, resultEnd);
                // The constructor takes the values of fields 1, 2, 3 and 4 in that order: version,
                // error code, resolution intent and message.
                return new ConnectionResult(resultVersion, errorCode, resolution, resultMessage);

            case 4:
                int featureEnd = b.p0(parcel);
                String featureName = null;
                int featureVersion = 0;
                // Starts at -1 rather than 0, so a Feature parsed without field 3 receives -1 for
                // its long version.
                long featureLongVersion = -1;
                while (parcel.dataPosition() < featureEnd) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                b.g0(parcel, header);
                            } else {
                                // After b.r0 is called with the header and 8, readLong takes the
                                // next 8 bytes directly from the parcel, which is the same count
                                // that was passed in.
                                b.r0(parcel, header, 8);
                                featureLongVersion = parcel.readLong();
                            }
                        } else {
                            featureVersion = b.d0(parcel, header);
                        }
                    } else {
                        featureName = b.w(parcel, header);
                    }
                }
                b.C(parcel, featureEnd);
                return new Feature(featureName, featureVersion, featureLongVersion);

            case 5:
                int telemetryEnd = b.p0(parcel);
                int telemetryVersion = 0;
                ArrayList invocations = null;
                while (parcel.dataPosition() < telemetryEnd) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            b.g0(parcel, header);
                        } else {
                            // b.e0 gives the byte size of field 2, and the position just after
                            // that call is saved so the read can be closed off at a known point.
                            int size = b.e0(parcel, header);
                            int dataPosition = parcel.dataPosition();
                            // A zero-length field means the list is absent.
                            if (size == 0) {
                                invocations = null;
                            } else {
                                invocations = parcel.createTypedArrayList(MethodInvocation.CREATOR);
                                // Jumping to the saved position plus size lands at the end of the
                                // field whatever createTypedArrayList consumed; for example, a
                                // saved position of 100 and a size of 24 resume reading at 124.
                                parcel.setDataPosition(dataPosition + size);
                            }
                        }
                    } else {
                        // Field 1 fills telemetryVersion, which stays 0 when absent.
                        telemetryVersion = b.d0(parcel, header);
                    }
                }
                b.C(parcel, telemetryEnd);
                return new TelemetryData(telemetryVersion, invocations);

            case 6:
                int invocationEnd = b.p0(parcel);
                String moduleId = null;
                int methodKey = 0;
                int resultStatus = 0;
                int connectionStatus = 0;
                long startTime = 0;
                long endTime = 0;
                String entryPoint = null;
                int serviceCode = 0;
                // latency starts at -1 while the other numeric locals start at 0, so a parcel with
                // no field 9 yields a MethodInvocation with latency -1.
                int latency = -1;
                while (parcel.dataPosition() < invocationEnd) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            methodKey = b.d0(parcel, header);
                            break;
                        case 2:
                            resultStatus = b.d0(parcel, header);
                            break;
                        case 3:
                            connectionStatus = b.d0(parcel, header);
                            break;
                        case 4:
                            // The start and end times, fields 4 and 5, are read as raw longs in
                            // the same way as Feature field 3.
                            b.r0(parcel, header, 8);
                            startTime = parcel.readLong();
                            break;
                        case 5:
                            b.r0(parcel, header, 8);
                            endTime = parcel.readLong();
                            break;
                        case 6:
                            moduleId = b.w(parcel, header);
                            break;
                        case 7:
                            entryPoint = b.w(parcel, header);
                            break;
                        // '\b' and '\t' are the char literals for 8 and 9, so this switch covers
                        // field ids 1 through 9 in order.
                        case '\b':
                            serviceCode = b.d0(parcel, header);
                            break;
                        case '\t':
                            latency = b.d0(parcel, header);
                            break;
                        default:
                            b.g0(parcel, header);
                            break;
                    }
                }
                b.C(parcel, invocationEnd);
                // The constructor arguments follow field ids 1 to 9 in order, with moduleId from
                // field 6 and entryPoint from field 7.
                return new MethodInvocation(methodKey, resultStatus, connectionStatus, startTime, endTime, moduleId, entryPoint, serviceCode, latency);

            case 7:
                int rootEnd = b.p0(parcel);
                int rootVersion = 0;
                int rootFirstLimit = 0;
                int rootSecondLimit = 0;
                boolean rootFirstFlag = false;
                boolean rootSecondFlag = false;
                while (parcel.dataPosition() < rootEnd) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    if (fieldId != 5) {
                                        b.g0(parcel, header);
                                    } else {
                                        rootSecondLimit = b.d0(parcel, header);
                                    }
                                } else {
                                    rootFirstLimit = b.d0(parcel, header);
                                }
                            } else {
                                rootSecondFlag = b.c0(parcel, header);
                            }
                        } else {
                            rootFirstFlag = b.c0(parcel, header);
                        }
                    } else {
                        // Field 1 holds the version; fields 2 and 3 are flags and fields 4 and 5
                        // are int limits.
                        rootVersion = b.d0(parcel, header);
                    }
                }
                b.C(parcel, rootEnd);
                // The constructor order differs from the field ids: version (1), the first limit
                // (4), the second limit (5), then the flags from fields 2 and 3.
                return new RootTelemetryConfiguration(rootVersion, rootFirstLimit, rootSecondLimit, rootFirstFlag, rootSecondFlag);

            case 8:
                int infoEnd = b.p0(parcel);
                int infoCode = 0;
                Feature[] infoFeatures = null;
                Bundle infoBundle = null;
                ConnectionTelemetryConfiguration telemetryConfiguration = null;
                while (parcel.dataPosition() < infoEnd) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    b.g0(parcel, header);
                                } else {
                                    // Field 4 is a nested object read through
                                    // ConnectionTelemetryConfiguration.CREATOR, and field 2 at its
                                    // branch is an array built with Feature.CREATOR and then cast
                                    // to Feature[].
                                    telemetryConfiguration = (ConnectionTelemetryConfiguration) b.v(parcel, header, ConnectionTelemetryConfiguration.CREATOR);
                                }
                            } else {
                                infoCode = b.d0(parcel, header);
                            }
                        } else {
                            infoFeatures = (Feature[]) b.x(parcel, header, Feature.CREATOR);
                        }
                    } else {
                        infoBundle = b.s(parcel, header);
                    }
                }
                b.C(parcel, infoEnd);
                // zzj is created with its no-argument constructor and its fields are set
                // afterwards. Any field that was never read keeps the default chosen above, which
                // is null, null, 0 or null.
                zzj connectionInfo = new zzj();
                connectionInfo.c = infoBundle;
                connectionInfo.d = infoFeatures;
                connectionInfo.e = infoCode;
                connectionInfo.k = telemetryConfiguration;
                return connectionInfo;

            case 9:
                int configEnd = b.p0(parcel);
                RootTelemetryConfiguration rootConfiguration = null;
                boolean configFirstFlag = false;
                boolean configSecondFlag = false;
                int[] firstMethods = null;
                int configLimit = 0;
                int[] secondMethods = null;
                while (parcel.dataPosition() < configEnd) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            rootConfiguration = (RootTelemetryConfiguration) b.v(parcel, header, RootTelemetryConfiguration.CREATOR);
                            break;
                        case 2:
                            configFirstFlag = b.c0(parcel, header);
                            break;
                        case 3:
                            configSecondFlag = b.c0(parcel, header);
                            break;
                        // Field 4 uses the same size-and-jump pattern as the method invocation
                        // list, but reads an int array. A size of zero leaves the array null.
                        case 4: {
                            int size = b.e0(parcel, header);
                            int dataPosition = parcel.dataPosition();
                            if (size == 0) {
                                firstMethods = null;
                            } else {
                                firstMethods = parcel.createIntArray();
                                // Resetting to the saved position plus size keeps the loop aligned
                                // with the next header even if createIntArray read a different
                                // number of bytes.
                                parcel.setDataPosition(dataPosition + size);
                            }
                            break;
                        }
                        case 5:
                            configLimit = b.d0(parcel, header);
                            break;
                        // Field 6 is handled on its own, so one method array can be null while the
                        // other is set.
                        case 6: {
                            int size = b.e0(parcel, header);
                            int dataPosition = parcel.dataPosition();
                            if (size == 0) {
                                secondMethods = null;
                            } else {
                                secondMethods = parcel.createIntArray();
                                parcel.setDataPosition(dataPosition + size);
                            }
                            break;
                        }
                        default:
                            b.g0(parcel, header);
                            break;
                    }
                }
                b.C(parcel, configEnd);
                // The constructor arguments follow field ids 1 to 6 in order.
                return new ConnectionTelemetryConfiguration(rootConfiguration, configFirstFlag, configSecondFlag, firstMethods, configLimit, secondMethods);

            default:
                int requestEnd = b.p0(parcel);
                // Unlike the other branches, not every default here is null. Scopes start as
                // GetServiceRequest.i0, extras as a new empty Bundle, and both feature arrays as
                // GetServiceRequest.j0, so fields 6, 7, 10 and 11 that do not appear reach the
                // constructor as those values.
                Scope[] scopes = GetServiceRequest.i0;
                Bundle extras = new Bundle();
                Feature[] defaultFeatures = GetServiceRequest.j0;
                // apiFeatures starts as the same array reference as defaultFeatures, and each is
                // replaced separately only if field 10 or 11 appears.
                Feature[] apiFeatures = defaultFeatures;
                IBinder binder = null;
                String requestTag = null;
                Account account = null;
                String callingPackage = null;
                int requestCode = 0;
                int requestVersion = 0;
                int serviceId = 0;
                int clientVersion = 0;
                boolean requestFlag = false;
                boolean secondRequestFlag = false;
                while (parcel.dataPosition() < requestEnd) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            requestVersion = b.d0(parcel, header);
                            break;
                        case 2:
                            serviceId = b.d0(parcel, header);
                            break;
                        case 3:
                            clientVersion = b.d0(parcel, header);
                            break;
                        case 4:
                            callingPackage = b.w(parcel, header);
                            break;
                        // Field 5 uses the size-and-jump pattern: a size of zero leaves binder
                        // null, and otherwise readStrongBinder runs and reading resumes at the
                        // saved position plus size.
                        case 5: {
                            int size = b.e0(parcel, header);
                            int dataPosition = parcel.dataPosition();
                            if (size == 0) {
                                binder = null;
                            } else {
                                binder = parcel.readStrongBinder();
                                parcel.setDataPosition(dataPosition + size);
                            }
                            break;
                        }
                        case 6:
                            // Fields 6, 10 and 11 are arrays built with the given CREATOR and cast
                            // to their array type. Field 8 is one Account read through
                            // Account.CREATOR.
                            scopes = (Scope[]) b.x(parcel, header, Scope.CREATOR);
                            break;
                        case 7:
                            extras = b.s(parcel, header);
                            break;
                        // '\b', '\n', '\f' and '\r' are the char literals for 8, 10, 12 and 13.
                        // There is no case for 9, so a field 9 header goes to b.g0 like any
                        // unknown id.
                        case '\b':
                            account = (Account) b.v(parcel, header, Account.CREATOR);
                            break;
                        case '\n':
                            defaultFeatures = (Feature[]) b.x(parcel, header, Feature.CREATOR);
                            break;
                        case 11:
                            apiFeatures = (Feature[]) b.x(parcel, header, Feature.CREATOR);
                            break;
                        case '\f':
                            requestFlag = b.c0(parcel, header);
                            break;
                        case '\r':
                            requestCode = b.d0(parcel, header);
                            break;
                        case 14:
                            secondRequestFlag = b.c0(parcel, header);
                            break;
                        case 15:
                            requestTag = b.w(parcel, header);
                            break;
                        default:
                            b.g0(parcel, header);
                            break;
                    }
                }
                b.C(parcel, requestEnd);
                // The constructor arguments follow field ids 1 to 8 and then 10 to 15 in order,
                // with requestFlag from 12 before requestCode from 13.
                return new GetServiceRequest(requestVersion, serviceId, clientVersion, callingPackage, binder, scopes, extras, account, defaultFeatures, apiFeatures, requestFlag, requestCode, secondRequestFlag, requestTag);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // Must stay in step with the branches of createFromParcel: kind 8 gives a zzj array and
        // any unlisted kind gives a GetServiceRequest array, so arrays from one instance hold the
        // objects it creates.
        switch (this.kind) {
            case 0:
                return new RemoteMessage[size];
            case 1:
                return new Scope[size];
            case 2:
                return new Status[size];
            case 3:
                return new ConnectionResult[size];
            case 4:
                return new Feature[size];
            case 5:
                return new TelemetryData[size];
            case 6:
                return new MethodInvocation[size];
            case 7:
                return new RootTelemetryConfiguration[size];
            case 8:
                return new zzj[size];
            case 9:
                return new ConnectionTelemetryConfiguration[size];
            default:
                return new GetServiceRequest[size];
        }
    }

    /**
     * Writes the request in the layout the default createFromParcel branch reads back. It opens
     * with Logger2.beginHeader and keeps the returned start position, and it passes flags through
     * to each nested typed write.
     */
    public static void writeRequest(GetServiceRequest getServiceRequest, Parcel parcel, int flags) {
        int start = Logger2.beginHeader(parcel, 20293);
        int requestVersion = getServiceRequest.c;
        // Each int field is written as a header with its field id and 4, followed by the raw int;
        // the 4 matches the bytes one writeInt adds. Here field 1 carries requestVersion.
        Logger2.writeHeader(parcel, 1, 4);
        parcel.writeInt(requestVersion);
        int serviceId = getServiceRequest.d;
        Logger2.writeHeader(parcel, 2, 4);
        parcel.writeInt(serviceId);
        int clientVersion = getServiceRequest.e;
        Logger2.writeHeader(parcel, 3, 4);
        parcel.writeInt(clientVersion);
        // Strings for fields 4 and 15 go through Logger2.writeString with their field id.
        Logger2.writeString(parcel, 4, getServiceRequest.k);
        IBinder binder = getServiceRequest.q;
        // The binder is written only when it is non-null. With no field 5 in the parcel, the
        // reader's binder stays null, which is the same result a zero size produces.
        if (binder != null) {
            // beginHeader returns a start position for field 5, and finishHeader later uses it to
            // close the binder field.
            int binderStart = Logger2.beginHeader(parcel, 5);
            parcel.writeStrongBinder(binder);
            Logger2.finishHeader(parcel, binderStart);
        }
        Logger2.writeTypedArray(parcel, 6, getServiceRequest.v, flags);
        Logger2.writeBundle(parcel, 7, getServiceRequest.w);
        Logger2.writeParcelable(parcel, 8, getServiceRequest.x, flags);
        // Fields 10 and 11 are both typed Feature arrays. Field 9 is never written, which matches
        // the reader having no case for it.
        Logger2.writeTypedArray(parcel, 10, getServiceRequest.y, flags);
        Logger2.writeTypedArray(parcel, 11, getServiceRequest.z, flags);
        boolean requestFlag = getServiceRequest.e0;
        Logger2.writeHeader(parcel, 12, 4);
        // Booleans are written as the int 1 or 0 under a 4-byte header, and field 14 below uses
        // the same encoding.
        parcel.writeInt(requestFlag ? 1 : 0);
        int requestCode = getServiceRequest.f0;
        Logger2.writeHeader(parcel, 13, 4);
        parcel.writeInt(requestCode);
        boolean secondRequestFlag = getServiceRequest.g0;
        Logger2.writeHeader(parcel, 14, 4);
        parcel.writeInt(secondRequestFlag ? 1 : 0);
        Logger2.writeString(parcel, 15, getServiceRequest.h0);
        // Closes the outer header opened at the top, using its saved start, after every field has
        // been written.
        Logger2.finishHeader(parcel, start);
    }
}
