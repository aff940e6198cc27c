/*
 * Abstract base type that extends JobIntentService and adds no members of its own.
 */
package meltevex.global;

public abstract class BaseActivity extends androidx.core.app.JobIntentService {
}
