/*
 * Holds one shared TaskQueue in a static field.
 */
package app.task;

import concurrent.TaskQueue;

public abstract class TaskPools {

    public static final TaskQueue POOL = new TaskQueue();

}
