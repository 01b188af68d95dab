/*
 * Looks up resource paths and opens resource streams by path.
 */
package com.soltario.jad.management;

import java.io.InputStream;
import java.util.Set;

public interface ResourcePathProvider {

	Set<String> getResourcesPaths(String path);

	InputStream getResoutceInputStream(String path);

}
