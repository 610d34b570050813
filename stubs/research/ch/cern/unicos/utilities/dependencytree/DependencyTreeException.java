// Stand-in for the host application: a dependency tree that cannot be resolved.
package research.ch.cern.unicos.utilities.dependencytree;

public class DependencyTreeException extends Exception
{
}
