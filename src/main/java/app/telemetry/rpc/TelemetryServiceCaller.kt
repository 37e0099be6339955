/*
 * Adapts one untyped target to several roles by casting it as each method needs. appendRope needs
 * a Stack of RopeNode, the register methods need a SerializerRegistry, findClass needs a
 * ClassCache and accept needs a nullable TelemetryData. Calling a method whose role the target
 * does not fit fails with ClassCastException. The visitor callbacks do nothing, and only
 * visitMapper can return a non-null result.
 */
package app.telemetry.rpc

import android.os.Parcel
import com.google.android.gms.common.internal.TelemetryData
import java.util.Arrays
import java.util.Stack

class TelemetryServiceCaller : Acceptor, RequestBuilder, RopeSink {
    val target : Any

    constructor() : this(Stack <Any>()) {

    }

    constructor(target: Any){
        this.target = target
    }


    /**
     * Only the key "b" yields a mapper, built over this instance with the fixed 2; every other key
     * gets null.
     */
    override fun visitMapper(name : RpcKey) : RequestMapper? {
        return if ("b" == name.asString()) {
            ArrayRequestMapper(this, 2)
        } else {
            null
        }
    }

    override fun visitNested(key : RequestKey, name: RpcKey) : RequestBuilder? {
        return null
    }

    override fun visitReporter(name : RpcKey, reporter: ErrorReporter) {
        return
    }

    override fun visitKeyedName(name : RpcKey, key: RequestKey, entry: RpcKey) {
        return
    }

    override fun visitValue(name : RpcKey, value : Any)  {
        return
    }

    override fun visitEnd() {
        return
    }

    // Pushes balanced pieces onto the stack, merging smaller neighbours by the length table
    fun appendRope(node: RopeNode) {
        // binarySearch needs lengthTable sorted ascending. i becomes the index of the largest
        // entry not above the size, and l becomes the next entry up. With a table of 1,2,3,5,8 and
        // a size of 4, the search returns -4, so i is 2 (entry 3) and l becomes 5.
        if (node.isBalanced()) {
            var l = node.size()
            val binarySearch = Arrays.binarySearch(RopeConcat.lengthTable, l)
            var i = binarySearch
            if (binarySearch < 0) {
                i = -(i + 1) - 1
            }
            l = RopeConcat.lengthTable[i + 1]
            val stack = this.target as Stack<RopeNode>
            // A top piece at least that large keeps the stack ordered, so the node is pushed
            // without merging.
            if (stack.isEmpty() || stack.peek().size() >= l) {
                stack.push(node)
                return
            } else {
                // Smaller pieces under the top are folded together, with each popped piece placed
                // on the left so that the order of the pieces is kept.
                val lowerBound = RopeConcat.lengthTable[i]
                var merged: RopeNode = stack.pop()
                while (!stack.isEmpty() && stack.peek().size() < lowerBound) {
                    merged = RopeConcat(
                        stack.pop(),
                        merged as RopeNode
                    )
                }
                var concat = RopeConcat(
                    merged,
                    node
                )
                // Keeps absorbing the top while it is smaller than the table entry just above the
                // joined size, then pushes the result once.
                while (!stack.isEmpty()) {
                    var binarySearch2 = Arrays.binarySearch(RopeConcat.lengthTable, concat.totalSize)
                    var n2 = binarySearch2
                    if (binarySearch2 < 0) {
                        n2 = -(n2 + 1) - 1
                    }
                    if (stack.peek().size() >= RopeConcat.lengthTable[n2 + 1]) {
                        break
                    }
                    concat =
                        RopeConcat(stack.pop(), concat)
                }
                stack.push(concat)
                return
            }
        }
        // An unbalanced node must be a RopeConcat, and its halves are fed back in left first so
        // that order is kept.
        if (node !is RopeConcat) {
            throw IllegalArgumentException("Has a new type of ByteString been created? Found " + node.javaClass.toString())
        }
        val rope = node as RopeConcat
        appendRope(rope.left)
        appendRope(rope.right)
    }

    /**
     * Each register method forwards to the registry with the flag true; serializers and providers
     * are wrapped before they are added.
     */
    override fun registerSerializer(modelClass : ModelClass, serializer: SerializerType) {
        (this.target as SerializerRegistry).addSerializer(modelClass, RequestSerializer(serializer), true)
    }

    override fun registerSubtype(baseClass : ModelClass, subClass : ModelClass, serializer : SerializerType) {
        (this.target as SerializerRegistry).addSubtype(baseClass, subClass, serializer, true)
    }

    override fun registerProvider(kClass : ModelClass, provider : DatabaseQueryLambda) {
        (this.target as SerializerRegistry).addSerializer(kClass, RequestLambda(provider), true)
    }

    override fun registerFallback(baseClass : ModelClass, callback : ConnectionCallback) {
        (this.target as SerializerRegistry).addFallback(baseClass, callback, true)
    }

    override fun registerReadFallback(baseClass : ModelClass, callback: ConnectionCallback) {
        (this.target as SerializerRegistry).addReadFallback(baseClass, callback, true)
    }

    fun findClass(javaClass: JavaClassWrapper): ClassDescriptor? {
        val qualifiedName = javaClass.qualifiedName()
        if (qualifiedName != null) {
            val values = ClassEnumValues.values()
        }
        // A nested class is found through its outer class's member scope, which is resolved by
        // recursing on the declaring class. A top-level class is found through a package lookup.
        val declaringClass = javaClass.klass.declaringClass
        val outerJavaClass: JavaClassWrapper? = if (declaringClass != null) JavaClassWrapper(
            declaringClass
        ) else null
        if (outerJavaClass != null) {
            val outerClass = this.findClass(outerJavaClass)
            val scope: MemberScope? = outerClass?.memberScope()
            val classifier: ClassifierDescriptor? =
                scope?.findClassifier(javaClass.shortName(), NoLookupLocation.FROM_JAVA_LOADER)
            // If the outer class resolves but holds no matching ClassDescriptor, the package
            // lookup is never tried and null is returned.
            if (classifier is ClassDescriptor) {
                return classifier
            }
        } else if (qualifiedName != null) {
            val fragment = EventFileStore.firstOrNull(LookupResults.toList(
                (this.target as ClassCache).lookup(
                    qualifiedName.packagePart()
                )
            ))
            if (fragment != null) {
                val javaDescriptorResolver = fragment.components.resolver
                return javaDescriptorResolver.resolveClass(javaClass.shortName(), javaClass)
            }
        }
        return null
    }

    override fun accept(client: ServiceRequest, completion : ResponseReceiver) {
        val serviceStub = client.service() as ServiceStub

        val telemetryData = this.target as TelemetryData?

        val obtain = Parcel.obtain()

        obtain.writeInterfaceToken(serviceStub.descriptor)
        // A 0 or 1 presence marker comes before the data, so a null target still sends a
        // well-formed parcel.
        if (telemetryData == null) {
            obtain.writeInt(0)
        } else {
            obtain.writeInt(1)
            telemetryData.writeToParcel(obtain, 0)
        }
        try {
            // Code 1 is sent with flag 1 (one-way), so there is no reply parcel and the call does
            // not wait for the remote side.
            serviceStub.remote.transact(1, obtain, null, 1)
        } finally {
            // The parcel is recycled in finally so it returns to the pool even if transact throws;
            // such an exception also skips setResult.
            obtain.recycle()
        }
        completion.setResult(null)
    }
}
