/*
 * Single-method callback taking a ResultHolder, usable as a lambda.
 */
package app.task;

@FunctionalInterface
public interface ResultListener {

    void onResult(ResultHolder result);

}
