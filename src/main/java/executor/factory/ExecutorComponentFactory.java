package executor.factory;

import components.ComponentFactory;
import components.QualifiedKey;

import container.HttpRequestWrapper;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import core.AppInstance;

import inject.DeferredProvider;

import service.ExecutorComponent;

/**
 * Builds an ExecutorComponent from the container, with each executor looked up by the qualified
 * key given at construction. The four keys are held unchanged, so one factory always yields the
 * same executor wiring.
 */
public final class ExecutorComponentFactory implements ComponentFactory {
    public final QualifiedKey blockingExecutor;
    public final QualifiedKey lightweightExecutor;
    public final QualifiedKey backgroundExecutor;
    public final QualifiedKey scheduledExecutor;

    public ExecutorComponentFactory(QualifiedKey blockingExecutor, QualifiedKey lightweightExecutor, QualifiedKey backgroundExecutor, QualifiedKey scheduledExecutor) {
        this.blockingExecutor = blockingExecutor;
        this.lightweightExecutor = lightweightExecutor;
        this.backgroundExecutor = backgroundExecutor;
        this.scheduledExecutor = scheduledExecutor;
    }

    @Override
    public final Object create(HttpRequestWrapper container) {
        // Each lookup is cast to the type ExecutorComponent expects. A binding of the wrong type
        // fails here with ClassCastException rather than later inside the component.
        AppInstance configurer = (AppInstance) container.get(AppInstance.class);
        return new ExecutorComponent(configurer, container.getDeferred(DeferredProvider.class), (Executor) container.getQualified(blockingExecutor), (Executor) container.getQualified(lightweightExecutor),
                (Executor) container.getQualified(backgroundExecutor), (ScheduledExecutorService) container.getQualified(scheduledExecutor));
    }
}
