package com.tornerel.ads.core.internal.c.a;

/**
 * Stand-in for the ad SDK's settings of one line item (ads, not rebuilt), under the short names
 * that AdapterStatus calls. All times are in milliseconds.
 */
public class c {
  private final String name;
  private final int requestTimeOut;
  private final int expireTimeOut;
  private final int errorInterval;
  private final int noFillInterval;
  private final int invalidInterval;
  private final boolean headerBidding;

  public c(String name, int requestTimeOut, int expireTimeOut, int errorInterval,
      int noFillInterval, int invalidInterval, boolean headerBidding) {
    this.name = name;
    this.requestTimeOut = requestTimeOut;
    this.expireTimeOut = expireTimeOut;
    this.errorInterval = errorInterval;
    this.noFillInterval = noFillInterval;
    this.invalidInterval = invalidInterval;
    this.headerBidding = headerBidding;
  }

  public int getRequestTimeOut() {
    return requestTimeOut;
  }

  /** Expiry of a loaded ad. */
  public int m() {
    return expireTimeOut;
  }

  /** Back-off after an error. */
  public int n() {
    return errorInterval;
  }

  /** Back-off after no fill. */
  public int o() {
    return noFillInterval;
  }

  /** Back-off after an invalid request. */
  public int p() {
    return invalidInterval;
  }

  public boolean isHeaderBidding() {
    return headerBidding;
  }

  /** The line item's name. */
  public String r() {
    return name;
  }
}
