package review;

/**
 * What the Play Store hands back for an in-app review request; given to the launch of the review
 * flow (app.color.DispatchTask kind 1).
 */
public abstract class ConfirmationRequest {
}
