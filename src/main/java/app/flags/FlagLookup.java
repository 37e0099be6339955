package app.flags;

import java.util.Collection;

import kotlin.jvm.functions.Function1;
import lookup.LookupContext;
import model.LookupResult;
import names.Identifier;

/**
 * Looks up by name and context, and collects entries filtered by a RenderOp.
 */
public interface FlagLookup {
    LookupResult lookup(Identifier name, LookupContext context);
    Collection collectFrom(RenderOp filter, Function1 callback);
}
