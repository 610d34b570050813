// Stand-in for the host application: a PCO of the spec and its sections.
package research.ch.cern.unicos.utilities.dependencytree;

import java.util.List;

public record Device(String name, List<Section> sections)
{
}
