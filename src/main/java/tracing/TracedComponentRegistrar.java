package tracing;

import android.os.Trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Decorator for {@link ComponentRegistrarProcessor} which adds tracing
 * to instantiate calls of all named components.
 */
public class TracedComponentRegistrar implements ComponentRegistrarProcessor {

  /**
   * Trace.endSection runs in finally so a factory that throws still closes the section opened by beginSection.
   */
  private static Object runTraced(String title, Component component, ComponentContainer componentContainer) {
    try {
      Trace.beginSection(title);
      return component.getFactory().create(componentContainer);
    } finally {
      Trace.endSection();
    }
  }

  @Override
  public List<Component<?>> processRegistrar(ComponentRegistrar componentRegistrar) {
    List<Component<?>> components = new ArrayList<>();

    // Components without a name keep their original factory and are passed through untraced.
    for (Component<?> component : componentRegistrar.getComponents()) {
      final String componentName = component.getName();
      if (componentName != null) {
        // The original is captured before reassignment so the new factory delegates to it rather
        // than to itself.
        final Component<?> original = component;
        component =
            ((Component) original).withFactory(componentContainer -> runTraced(componentName, original, componentContainer));
      }
      components.add(component);
    }

    return components;
  }
}
