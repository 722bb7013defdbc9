/*
 * Deprecated subclass of BaseRegistrar that adds no members of its own.
 */
package legacy;

import registrar.BaseRegistrar;

@Deprecated
public class LegacyComponentRegistrar extends BaseRegistrar {
}
