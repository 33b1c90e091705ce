/* Stand-in for the InMobi ads SDK: just what this app calls. Not the vendor's code. */
package com.inmobi.ads;

public class InMobiAdRequestStatus {
}
