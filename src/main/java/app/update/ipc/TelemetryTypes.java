package app.update.ipc;

import common.Feature;

/**
 *
 *         Telemetry features, each a name with version 1.
 *
 */
public abstract class TelemetryTypes {
  public static final Feature clientTelemetry =
      new Feature("CLIENT_TELEMETRY", 1L);

  public static final Feature clientNotificationTelemetry =
      new Feature("CLIENT_NOTIFICATION_TELEMETRY", 1L);

  /**
   * Lists every telemetry feature, so a new feature must be added here as well.
   */
  public static final Feature[] allTypes =
      new Feature[]{clientTelemetry, clientNotificationTelemetry};
}
