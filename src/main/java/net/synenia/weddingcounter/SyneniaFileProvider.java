/*
 * Subclasses the AndroidX FileProvider and adds no behaviour of its own.
 */
package net.synenia.weddingcounter;

import androidx.core.content.FileProvider;

public class SyneniaFileProvider extends FileProvider {
}
