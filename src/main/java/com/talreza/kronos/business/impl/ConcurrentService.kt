/*
 * Runs a service's processes concurrently between its before and after scripts. Each process gets
 * the shared context and is launched on the IO dispatcher. Each output is awaited, stored in the
 * context under the process name, and copied into the returned map only when that process asks for
 * it.
 */
package com.talreza.kronos.business.impl

import com.talreza.kronos.business.IContext
import com.talreza.kronos.business.IProcess
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import java.io.IOException

class ConcurrentService : ServiceImpl() {

    @Throws(IOException::class)
    override fun execute(parameter: Map<String, Any?>): Map<String, Any?> {
        val result = HashMap<String, Any?>()
        // Keyed by process name, so two processes with the same name keep only the later job here,
        // although both still run.
        val deferred = HashMap<String, Deferred<List<Map<String, Any?>>>>()
        val deferredResultAdd = HashMap<String, Boolean>()

        this.executeBeforeScript(parameter, result)

        // With no processes, only the two scripts run, and result holds just what they put in it.
        if (this.processes != null && this.processes.size > 0) {
            val processes: List<IProcess> = this.processes
            val context: IContext = this.context
            // runBlocking holds the calling thread until every async child finishes; the children
            // run on the IO dispatcher's threads.
            runBlocking {
                // Start every process concurrently, then collect the results in key order
                for (process: IProcess in processes){
                    process.setContext(context)
                    val processName = process.name

                    deferred[processName] = async(Dispatchers.IO) { this@ConcurrentService.callAsync(process, parameter) }
                    deferredResultAdd[processName] = process.isResultAdd()
                }
                for (k in deferred.keys){
                    val processResult = deferred[k]!!.await()
                    context.setProcessResult(k, processResult)

                    if(deferredResultAdd[k] == true){
                        result[k] = processResult
                    }
                }
            }
        }

        this.executeAfterScript(parameter, result)

        return result
    }

    suspend fun callAsync(process: IProcess, parameter: Map<String,Any?>) : List<Map<String, Any?>> {
        val result = process.execute(parameter)

        // A null process result becomes an empty list, so the await and setProcessResult steps
        // always receive a list.
        return result ?: listOf<Map<String, Any?>>().toMutableList()
    }
}
